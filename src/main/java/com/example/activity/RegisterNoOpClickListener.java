package com.example.activity;

import android.content.DialogInterface;

final class RegisterNoOpClickListener
        implements DialogInterface.OnClickListener
{
    RegisterNoOpClickListener(RegisterErrorDialogTask paramRegisterErrorDialogTask)
    {
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
