/*
 * Builds and shows the dialog for a received registration reply, with the activity's errorMessage
 * as text and title and button labels looked up by resource name through LoginPrefs. The OK
 * handler does nothing, and RegisterFinishDismissListener decides on close whether the screen
 * ends.
 */
package com.example.activity;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class RegisterErrorDialogTask
        implements Runnable
{
    RegisterUiPostTask uiTask;

    RegisterErrorDialogTask(RegisterUiPostTask postTask)
    {
        this.uiTask = postTask;
    }

    public final void run()
    {
        AlertDialog dialog = new AlertDialog.Builder(this.uiTask.callback.owner.activity).setTitle(this.uiTask.callback.owner.activity.getString(LoginPrefs.getStringId(this.uiTask.callback.owner.activity, "system_notity"))).setMessage(this.uiTask.callback.owner.activity.errorMessage).setPositiveButton(this.uiTask.callback.owner.activity.getString(LoginPrefs.getStringId(this.uiTask.callback.owner.activity, "OK")), new RegisterNoOpClickListener(this)).setOnDismissListener(new RegisterFinishDismissListener(this)).create();

        // Outside taps cannot close it, so the user presses OK or back, and both routes still
        // reach the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
