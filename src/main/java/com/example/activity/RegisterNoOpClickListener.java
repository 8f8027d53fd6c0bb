/*
 * OK handler for RegisterErrorDialogTask's dialog. It is empty because closing is handled by the
 * dismiss listener.
 */
package com.example.activity;

import android.content.DialogInterface;

final class RegisterNoOpClickListener
        implements DialogInterface.OnClickListener
{
    RegisterNoOpClickListener(RegisterErrorDialogTask task)
    {
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
