/*
 * Resets a password in two steps: getcode checks the phone number and asks GetCode to send a
 * verification code, then sure submits name, phone, code and new password through FindPwd. Each
 * step disables its trigger view while a request is pending and re-enables it on each path. Both
 * callbacks turn a numeric result code into a message and show it in a dialog on the UI thread. A
 * successful code request starts the countdown on the code button, and a successful reset closes
 * the screen once the user confirms the dialog.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.example.telvalin.FindPwd;
import com.example.telvalin.GetCode;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyCountTimer;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.Tools;

public class ForgetPasswordActivity extends BaseActivity2 {

	EditText input_name, input_phone, input_code, input_pwd;
	String name, phone,data;
	TextView btn_next, get_code;

	/**
	 * Counts down on get_code after a code is sent; it is created in initView and started only
	 * when the code request returns 1.
	 */
	private MyCountTimer timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
	}

	private void initView() {
		input_name = (EditText) findViewById(R.id.input_name);
		input_phone = (EditText) findViewById(R.id.input_phone);
		input_code = (EditText) findViewById(R.id.input_code);
		input_pwd = (EditText) findViewById(R.id.input_pwd);

		get_code = (TextView) findViewById(R.id.get_code);
		timeCount = new MyCountTimer(get_code,this);
		btn_next = (TextView) findViewById(R.id.btn_next);
	}

	public void back(View view) {
		finish();
	}

	public void cancel(View view) {
		finish();
	}

	public void sure(View view) {
		btn_next.setClickable(false);
		name = input_name.getText().toString().trim();
		// This phone is a local that shadows the field set by getcode, so that field is left as it
		// was.
		String phone = input_phone.getText().toString().trim();
		String code = input_code.getText().toString().trim();
		String pwd = input_pwd.getText().toString().trim();
		// All four values must be non-empty after trimming; otherwise the else branch re-enables
		// the button and shows a toast without any request.
		if ((name != null && name.length() > 0) && (phone!=null && phone.length() > 0) && (code!=null && code.length()>0) && (pwd!=null && pwd.length()>0)) {

			FindPwd.getInstance().post(this, name, phone, code, pwd, new CallBackListener() {
				// Held per callback instance; only codes 1 to 4 overwrite it, so any other code
				// shows the raw response text.
				private String result;

				public void onResult(final int code, String response) {
					result=response;
					if (code == 1) {
						result="密码修改成功！";
					}
					if(code == 2){
						result="取消！";
					}
					if (code == 3) {
						if(result.contains("java.net.ConnectException")){
							result="连接失败,请检查你的网络设置.";
						}else if(result.contains("java.net.SocketTimeoutException")){
							result="连接失败,请重新登陆.";
						}else{
							result=Tools.ERRORMSG;
						}
					}
					if(code == 4){
						result="未知异常！";
					}
					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("系统提示！").setContentText(result)
									.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
									.setCancelClickListener(new OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.cancel();
										}
									}).setConfirmClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Only a successful reset finishes the activity, and only
									// after the user taps confirm; the cancel button just
									// dismisses the dialog.
									if(code == 1){
										btn_next.setClickable(true);
										finish();
									}
									sDialog.cancel();
								}
							}).show();
							btn_next.setClickable(true);
						}
					});
				}
			});
		} else {
			btn_next.setClickable(true);
			showShortToast("账号、手机、验证码、密码不能为空!");
		}
	}

	/**
	 * The number is checked with Tools.isMobileNO before any request; an invalid number restores
	 * the button and shows a toast.
	 */
	public void getcode(View view) {
		get_code.setClickable(false);
		phone = input_phone.getText().toString().trim();
		if(!Tools.isMobileNO(phone)){
			showShortToast("手机号输入有误！");
			get_code.setClickable(true);
		 }else{
			 GetCode.getInstance().post(this, phone, "3", new CallBackListener() {
				 @Override
				 public void onResult(final int code, String result) {
					 // Code 0 shows the server's text unchanged; a code with no branch, such as 2,
					 // leaves data holding whatever it held before.
					 if (code == 0) {
						 data=result;
					 }
					 if (code == 1) {
						 timeCount.start();
						 data="验证码获取成功";
					 }
					 if (code == 3) {
						 if(result.contains("java.net.ConnectException")){
							 data = "连接失败,请检查你的网络设置.";
						 }else if(result.contains("java.net.SocketTimeoutException")){
							 data = "连接失败,请重新登陆.";
						 }else{
							 data = Tools.ERRORMSG;
						 }
					 }
					 if(code == 4){
						 data="未知异常";
					 }
					 runOnUiThread(new Runnable() {
						 @SuppressLint("NewApi")
						 @Override
						 public void run() {
							 // Only code 1 gets the success-style dialog; every other code,
							 // including 0, uses the error style.
							 if(code== 1){
								 new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("系统提示!").setContentText(data).show();
							 }else{
								 new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("系统提示!").setContentText(data).show();
							 }
							 get_code.setClickable(true);
						 }
					 });
				 }
			 });

		 }
		}
}
