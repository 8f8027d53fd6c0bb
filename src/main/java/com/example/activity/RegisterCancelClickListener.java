package com.example.activity;

import android.view.View;

final class RegisterCancelClickListener
        implements View.OnClickListener
{
    private RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity paramRegisterActivity)
    {
        this.activity = paramRegisterActivity;
    }

    public final void onClick(View paramView)
    {
        this.activity.finish();
    }
}
