package com.example.activity;

final class RegisterUiPostTask implements Runnable
{
    final RegisterCallback callback;

    RegisterUiPostTask(RegisterCallback paramRegisterCallback)
    {
        this.callback = paramRegisterCallback;
    }

    public final void run()
    {
        RegisterActivity localRegisterActivity = this.callback.owner.activity;
        localRegisterActivity.runOnUiThread(new RegisterErrorDialogTask(this));
    }
}
