/*
 * Cancel button handler for RegisterActivity: it closes the screen without sending anything.
 */
package com.example.activity;

import android.view.View;

final class RegisterCancelClickListener
        implements View.OnClickListener
{
    private RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity registerActivity)
    {
        this.activity = registerActivity;
    }

    public final void onClick(View v)
    {
        this.activity.finish();
    }
}
