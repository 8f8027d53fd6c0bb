/*
 * Shows the dialog used after a failed registration request, with the activity's errorMessage as
 * text and resource-name lookups for the title and button. Its dismiss listener,
 * RegisterDismissListener, closes the screen only on status "1".
 */
package com.example.activity;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class RegisterMessageDialogTask implements Runnable
{
    RegisterCallback callback;

    RegisterMessageDialogTask(RegisterCallback registerCallback)
    {
        this.callback = registerCallback;
    }

    public final void run()
    {
        AlertDialog dialog = new AlertDialog.Builder(this.callback.owner.activity).setTitle(this.callback.owner.activity.getString(LoginPrefs.getStringId(this.callback.owner.activity, "system_notity"))).setMessage(this.callback.owner.activity.errorMessage).setPositiveButton(this.callback.owner.activity.getString(LoginPrefs.getStringId(this.callback.owner.activity, "OK")), new RegisterConfirmClickListener(this)).setOnDismissListener(new RegisterDismissListener(this)).create();

        // Outside taps are ignored, so closing goes through the button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
