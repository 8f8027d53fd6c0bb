package com.example.activity;

import android.content.DialogInterface;

final class RegisterConfirmClickListener implements DialogInterface.OnClickListener
{
    RegisterConfirmClickListener(RegisterMessageDialogTask paramRegisterMessageDialogTask)
    {
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
