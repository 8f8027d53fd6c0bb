package com.example.activity;

import android.content.DialogInterface;

final class RegisterFinishDismissListener
        implements DialogInterface.OnDismissListener
{
    private RegisterErrorDialogTask dialogTask;

    RegisterFinishDismissListener(RegisterErrorDialogTask paramRegisterErrorDialogTask)
    {
        this.dialogTask = paramRegisterErrorDialogTask;
    }

    public final void onDismiss(DialogInterface paramDialogInterface)
    {
        if (this.dialogTask.uiTask.callback.status.equals("1"))
            this.dialogTask.uiTask.callback.owner.activity.finish();
    }
}
