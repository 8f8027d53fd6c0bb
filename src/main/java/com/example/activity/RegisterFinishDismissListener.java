/*
 * On any close of the reply dialog, finishes RegisterActivity when the server status was "1".
 * Other statuses leave the form open with its input still in place.
 */
package com.example.activity;

import android.content.DialogInterface;

final class RegisterFinishDismissListener
        implements DialogInterface.OnDismissListener
{
    private RegisterErrorDialogTask dialogTask;

    RegisterFinishDismissListener(RegisterErrorDialogTask task)
    {
        this.dialogTask = task;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        if (this.dialogTask.uiTask.callback.status.equals("1"))
            this.dialogTask.uiTask.callback.owner.activity.finish();
    }
}
