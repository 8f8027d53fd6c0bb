/*
 * Handles the OK tap on the registration form. It validates the trimmed inputs, then either shows
 * a loading dialog and sends the request with a new RegisterCallback, or shows a toast saying what
 * is wrong.
 */
package com.example.activity;

import android.view.View;
import android.widget.Toast;

import com.example.fragment.GifDialog;
import com.example.pay.RegisterRequest;

final class RegisterClickListener implements View.OnClickListener
{
    RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity)
    {
        this.activity = registerActivity;
    }

    public final void onClick(View v)
    {
        String userName = this.activity.userNameEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();
        String confirmPassword = this.activity.confirmPasswordEdit.getText().toString().trim();
        String phone = this.activity.phoneEdit.getText().toString().trim();
        // Username, password and phone must be non-empty after trimming. The confirmation field is
        // only compared, so an empty one fails the equality check.
        if ((userName != null) && (userName.length() > 0) && (password != null) && (password.length() > 0) && (phone != null) && (phone.length() > 0))
        {
            if (password.equals(confirmPassword))
            {
                // The dialog is stored on the activity before the request starts, so the callback
                // can find and dismiss it. A fresh callback per tap restarts status at "0".
                this.activity.loadingDialog = new GifDialog(this.activity);
                this.activity.loadingDialog.show();
                RegisterRequest.getInstance().register(this.activity, userName, password, phone, new RegisterCallback(this));
            }
            else {
                Toast.makeText(this.activity, "两次密码输入不一致！请重新输入", Toast.LENGTH_LONG).show();
            }
        }
        else
            Toast.makeText(this.activity, "账号、密码、手机号码不能为空!", Toast.LENGTH_LONG).show();
    }
}
