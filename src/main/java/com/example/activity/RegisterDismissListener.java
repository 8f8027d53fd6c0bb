/*
 * Runs however the request-failure dialog closes. It finishes RegisterActivity only when the
 * callback's status is "1"; otherwise the form stays open for another try.
 */
package com.example.activity;

import android.content.DialogInterface;

final class RegisterDismissListener implements DialogInterface.OnDismissListener
{
    private RegisterMessageDialogTask dialogTask;

    RegisterDismissListener(RegisterMessageDialogTask task)
    {
        this.dialogTask = task;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        if (this.dialogTask.callback.status.equals("1"))
            this.dialogTask.callback.owner.activity.finish();
    }
}
