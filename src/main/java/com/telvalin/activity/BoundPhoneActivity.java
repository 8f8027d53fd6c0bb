/*
 * Screen for binding a phone number to an account. getcode checks the number, requests an SMS code
 * and starts a countdown on the code button when the request succeeds. sure then sends account,
 * password, that same number and the code to BoundPhone. Both network callbacks turn a numeric
 * result code into a message and show it in a dialog on the UI thread. Each button stays
 * unclickable from tap until its answer is shown. After a successful bind, confirming the dialog
 * saves the number into the cached user.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.telvalin.BoundPhone;
import com.example.telvalin.GetCode;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyCountTimer;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;

/***
 * 绑定手机
 */
public class BoundPhoneActivity extends BaseActivity2 {
    EditText input_name, input_phone, input_code, input_pwd;//账号,手机号,验证码,密码
    TextView btn_cancel, btn_next, get_code;
    MyCountTimer timeCount;// 定时器
    /**
     * phone is set only by getcode and reused by sure, so a code must be requested before binding.
     * data carries the getcode message from the callback into its UI runnable.
     */
    private String phone, name, data;
    ImageView load_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        initview();
    }

    private void initview() {
        input_name = (EditText) findViewById(R.id.input_name);
        input_pwd = (EditText) findViewById(R.id.input_pwd);
        input_phone = (EditText) findViewById(R.id.input_phone);
        input_code = (EditText) findViewById(R.id.input_code);
        get_code = (TextView) findViewById(R.id.get_code);
        // Needs get_code already looked up; it is started only after a successful code request.
        timeCount = new MyCountTimer(get_code, this);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_next = (TextView) findViewById(R.id.btn_next);
    }

    public void back(View v) {
        this.finish();
    }

    public void cancel(View v) {
        this.finish();
    }

    public void getcode(View v) {
        // Blocks repeated requests. Every path below, whether an invalid number or any callback,
        // makes the button clickable again.
        get_code.setClickable(false);
        phone = input_phone.getText().toString().trim();
        if (!Tools.isMobileNO(phone)) {
            this.showShortToast("手机号输入有误！");
            get_code.setClickable(true);
        } else {
            // Code 0 shows the server's text, 1 starts the countdown, and 2 to 4 map to fixed
            // messages. Any other code leaves data as it was from the last request.
            GetCode.getInstance().post(this, phone, "2", new CallBackListener() {
                @Override
                public void onResult(final int code, String result) {
                    if (code == 0) {
                        data = result;
                    }
                    if (code == 1) {
                        timeCount.start();
                        data = "验证码获取成功！";
                    }
                    if (code == 2) {
                        data = "取消！";
                    }
                    if (code == 3) {
                        // Matches on exception class names inside the response; for example, a
                        // response holding java.net.ConnectException asks the user to check the
                        // network.
                        if (result.contains("java.net.ConnectException")) {
                            data = "连接失败,请检查你的网络设置.";
                        } else if (result.contains("java.net.SocketTimeoutException")) {
                            data = "连接失败,请重新登陆.";
                        } else {
                            data = Tools.ERRORMSG;
                        }
                    }
                    if (code == 4) {
                        data = "未知异常！";
                    }
                    // Dialogs and view state must be changed on the UI thread, hence this hop.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            if (code == 1) {
                                new SweetAlertDialog(BoundPhoneActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("系统提示！").setContentText(data)
                                        .show();
                            } else {
                                new SweetAlertDialog(BoundPhoneActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("系统提示！").setContentText(data)
                                        .show();
                            }
                            get_code.setClickable(true);
                        }
                    });
                }
            });
        }
    }

    public void sure(View v) {
        btn_next.setClickable(false);
        name = input_name.getText().toString().trim();
        String code = input_code.getText().toString().trim();
        String pwd = input_pwd.getText().toString().trim();
        // phone is the number from the last getcode, not the field's current text, so editing the
        // field afterwards doesn't change what is bound. If no code was requested, phone is null
        // and the toast is shown.
        if (name != null && name.length() > 0 && phone != null && phone.length() > 0 && code != null && code.length() > 0 && pwd != null && pwd.length() > 0) {
            BoundPhone.getInstance().post(this, name, pwd, phone, code, new CallBackListener() {
                // Kept as a listener field so the UI runnable can read it after the reassignments
                // below.
                private String result;

                @Override
                public void onResult(final int code, String response) {
                    // Code 0 and any unlisted code show this raw response.
                    result = response;
                    if (code == 1) {
                        result = "绑定手机成功！";
                    }
                    if (code == 2) {
                        result = "取消！";
                    }
                    if (code == 3) {
                        if (result.contains("java.net.ConnectException")) {
                            result = "连接失败,请检查你的网络设置.";
                        } else if (result.contains("java.net.SocketTimeoutException")) {
                            result = "连接失败,请重新登陆.";
                        } else {
                            result = Tools.ERRORMSG;
                        }
                    }
                    if (code == 4) {
                        result = "未知异常！";
                    }
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            // Every outcome uses the same two-button warning dialog; only code 1
                            // changes what the buttons do.
                            new SweetAlertDialog(BoundPhoneActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("系统提示！").setContentText(result)
                                    .setCancelText("取消").setConfirmText("确定").showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // After success, cancel closes the whole screen;
                                            // otherwise it only dismisses the dialog so the user
                                            // can retry.
                                            if (code == 1) {
                                                btn_next.setClickable(true);
                                                finish();
                                            }
                                            sDialog.cancel();
                                        }
                                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                // After a successful bind, confirm stores the new number in the
                                // cached user so other screens show it, then closes only the dialog.
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    /**
                                     * 保存手机号码到缓存 显示正确的手机号码
                                     */
                                    if (code == 1) {
                                        User user = SharePreferencesUtils.getUser(context);
                                        user.setM_phone(phone);
                                        SharePreferencesUtils.setUser(context, user);
                                    }
                                    sDialog.cancel();
                                }
                            }).show();
                            // Re-enabled as soon as the dialog shows, without waiting for the
                            // user's choice.
                            btn_next.setClickable(true);
                        }
                    });
                }
            });
        } else {
            btn_next.setClickable(true);
            this.showShortToast("账号、手机、验证码、密码不能为空！");
        }
    }
}
