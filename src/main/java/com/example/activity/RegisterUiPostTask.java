/*
 * Posted by RegisterCallback, its run posts RegisterErrorDialogTask to the UI thread again, and
 * that task shows the reply dialog.
 */
package com.example.activity;

final class RegisterUiPostTask implements Runnable
{
    final RegisterCallback callback;

    RegisterUiPostTask(RegisterCallback registerCallback)
    {
        this.callback = registerCallback;
    }

    public final void run()
    {
        this.callback.owner.activity.runOnUiThread(new RegisterErrorDialogTask(this));
    }
}
