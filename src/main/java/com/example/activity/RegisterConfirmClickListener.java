/*
 * OK handler for RegisterMessageDialogTask's dialog. It is empty because the dismiss listener
 * decides whether the screen closes.
 */
package com.example.activity;

import android.content.DialogInterface;

final class RegisterConfirmClickListener implements DialogInterface.OnClickListener
{
    RegisterConfirmClickListener(RegisterMessageDialogTask task)
    {
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
