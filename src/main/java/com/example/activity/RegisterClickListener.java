package com.example.activity;

import android.view.View;
import android.widget.Toast;

import com.example.fragment.GifDialog;
import com.example.pay.RegisterRequest;

final class RegisterClickListener implements View.OnClickListener
{
    RegisterActivity activity;

    RegisterClickListener(RegisterActivity paramRegisterActivity)
    {
        this.activity = paramRegisterActivity;
    }

    public final void onClick(View paramView)
    {
        String str1 = this.activity.userNameEdit.getText().toString().trim();
        String str2 = this.activity.passwordEdit.getText().toString().trim();
        String str3 = this.activity.confirmPasswordEdit.getText().toString().trim();
        String str4 = this.activity.phoneEdit.getText().toString().trim();
        if ((str1 != null) && (str1.length() > 0) && (str2 != null) && (str2.length() > 0) && (str4 != null) && (str4.length() > 0))
        {
            if (str2.equals(str3))
            {
                this.activity.loadingDialog = new GifDialog(this.activity);
                this.activity.loadingDialog.show();
                RegisterRequest.getInstance().register(this.activity, str1, str2, str4, new RegisterCallback(this));
            }
            else {
                Toast.makeText(this.activity, "两次密码输入不一致！请重新输入", 1).show();
            }
        }
        else
            Toast.makeText(this.activity, "账号、密码、手机号码不能为空!", 1).show();
    }
}
