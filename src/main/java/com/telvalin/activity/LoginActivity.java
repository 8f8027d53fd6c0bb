/*
 * Collects a username and password, requires both to be non-empty after trimming, and passes them
 * to the UserLogin singleton while an animated loading image is shown. The login callback turns
 * its result code into a message held in the field result, hides the loading image through
 * success, and then shows a warning dialog on the UI thread. Confirming that dialog closes the
 * screen only when the code is 1. The login button is made unclickable on each tap and made
 * clickable again either when validation fails or once the dialog is shown. The remaining public
 * methods finish the screen or start related account activities.
 */
package com.telvalin.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.telvalin.R;
import com.example.telvalin.UserLogin;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.CPResourceUtil;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.ConBackListener;

/**
 * @Description 登录activity
 */
public class LoginActivity extends BaseActivity2 {

    private String userName = "";
    private String pwd = "";
    EditText user_name, user_pwd;
    Button sureBtn;
    TextView login_title;
    ImageView load_img;
    private String result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

    }


    private void initView() {

        login_title = (TextView) findViewById(R.id.login_title);
        login_title.setText("用户登录");//登录
        user_name = (EditText) findViewById(R.id.user_name);
        user_pwd = (EditText) findViewById(R.id.user_pwd);
        sureBtn = (Button) findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(click);
        load_img = (ImageView) findViewById(R.id.load_img);
        // INVISIBLE keeps the image's layout space. The GIF is loaded once here, so login only has
        // to toggle visibility.
        load_img.setVisibility(View.INVISIBLE);
        Glide.with(this).load(R.drawable.zyloading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(load_img);
    }

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled first so that taps made while a request is pending start no second login.
            // Both branches below lead to it being re-enabled.
            sureBtn.setClickable(false);
            // Trimming means input made only of spaces counts as empty and fails the check below.
            userName = user_name.getText().toString().trim();
            pwd = user_pwd.getText().toString().trim();
            if (userName.length() > 0 && pwd.length() > 0) {
                login();
            } else {
                sureBtn.setClickable(true);
                showShortToast(CPResourceUtil.getStringId(LoginActivity.this, "not_null"));
            }
        }
    };

    private void login()
    {
        // login runs from the click handler on the UI thread, so runOnUiThread runs this at once
        // rather than queueing it.
        runOnUiThread(new Runnable() { @Override public void run() { load_img.setVisibility(View.VISIBLE);}});
        UserLogin.getInstance().login(this, userName, pwd, new ConBackListener() {
            @Override
            public void onSucceed(final int code,String message,String data) {
                // Codes 0 and 1 keep the server message, 2 uses a cancel text, 3 keeps the message
                // only if it holds the connection-failure text, and 4 uses a fixed text. A code
                // outside 0–4 matches no branch: success is not called, so the image stays
                // visible, and the dialog shows whatever result held before.
                if (code == 0) {
                    result = message;
                    success(0,result);
                }
                if (code == 1) {
                    result = message;
                    // success only tests the code, and both of its branches hide the image, so the
                    // " " argument changes nothing on screen.
                    success(1," ");
                }
                if (code == 2) {
                    result = "取消";
                    success(0,result);
                }
                if (code == 3) {
                    // The null check must come first, because contains on a null message would
                    // throw.
                    if (message != null && message.contains("连接失败")) {
                        result = message;
                        success(0,result);
                    } else {
                        result = Tools.ERRORMSG;
                        success(0,result);
                    }
                }
                if (code == 4) {
                    result = "未知异常";
                    success(0,result);
                }

                // The callback's thread is not known, so the dialog is built on the UI thread.
                // result is read when this runs, which is after the branches above have set it.
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("系统提示！").setContentText(result)
                                .setCancelText("取消").setConfirmText("确定")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .setConfirmClickListener(
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // code is the callback's final parameter. Only a
                                                // successful login closes the screen, while cancel
                                                // only dismisses the dialog.
                                                if (code == 1)
                                                {
                                                    finish();
                                                }
                                                sDialog.cancel();
                                            }
                                        }).show();
                        // This runs as soon as show returns, not when the dialog is dismissed.
                        sureBtn.setClickable(true);
                    }
                 });

            }
        });
    }

    //返回
    public void back(View view)
    {
        finish();
    }

    //忘记密码
    public void forget(View view)
    {
        startActivity(ForgetPasswordActivity.class);
    }

    //注册
    public void register(View view)
    {
        startActivity(RegisterActivity.class);
    }

    //修改密码
    public void change(View view)
    {
        startActivity(ChangePasswordActivity.class);
    }

    public void bound(View view)
    {
        startActivity(BoundPhoneActivity.class);
    }

    /**
     * Both branches post the same action, so the loading image becomes GONE whatever the code is,
     * and mes is never read.
     */
    public void success(int code, String mes) {
        if (code == 1)
            runOnUiThread(new Runnable() { @Override public void run() { load_img.setVisibility(View.GONE);}});
        else
            runOnUiThread(new Runnable() { @Override public void run() { load_img.setVisibility(View.GONE);}});
    }

}
