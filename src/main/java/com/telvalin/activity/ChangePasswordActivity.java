/*
 * Collects a user name, the old password and the new password typed twice, and submits them
 * through ChangePwd only when every field is non-empty and the two new entries match. The submit
 * button is disabled while a request runs and re-enabled on each exit path: after a validation
 * toast, or once the result dialog is shown. The callback turns the numeric result code into a
 * message and hands it to the UI thread, where a warning dialog shows it.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.example.telvalin.ChangePwd;
import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.CPResourceUtil;
import com.telvalin.tools.Tools;

public class ChangePasswordActivity extends BaseActivity2 {

	EditText input_name, input_oldpwd, input_pwd, input_againpwd;
	/**
	 * result is written by the callback and read later by the posted runnable, so it must be set
	 * before runOnUiThread is called.
	 */
	String oldPwd, newPwd, agaPwd, name, result;
    Button sureBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
	}

	private void initView(){
		input_name=(EditText) findViewById(R.id.input_name);
		input_oldpwd=(EditText) findViewById(R.id.input_oldpwd);
		input_pwd=(EditText) findViewById(R.id.input_pwd);
		input_againpwd=(EditText) findViewById(R.id.input_againpwd);
		sureBtn=(Button) findViewById(R.id.sureBtn);
	}

	public void back(View view){
		finish();
	}

	public void sure(View view){
		// Disabled first so a second tap cannot start a parallel request; each branch below turns
		// it back on.
		sureBtn.setClickable(false);
		oldPwd = input_oldpwd.getText().toString().trim();
		newPwd = input_pwd.getText().toString().trim();
		agaPwd = input_againpwd.getText().toString().trim();
		name = input_name.getText().toString().trim();
		// Lengths are checked after trim, so a field holding only spaces counts as empty and no
		// request is sent.
		if (oldPwd.length() > 0 && newPwd.length() > 0 && agaPwd.length() > 0&& name.length()>0) {
			if (newPwd.equals(agaPwd)) {
				ChangePwd.getInstance().post(this, name, oldPwd, newPwd, new CallBackListener() {
					@Override
					@SuppressLint("NewApi")
					public void onResult(final int code, String response) {
						result=response;
						// RESULT_CANCELED is 0, so code 0 shows the failure text; a code outside 0
						// to 4 leaves the raw response as the message.
						if(code == Activity.RESULT_CANCELED){
							result="密码修改失败！";
						}

						if (code == 1) {
							result="密码修改成功！";
						}

						if(code == 2){
							result="取消修改！";
						}

						if (code == 3) {
							// For code 3 the response carries exception text; for example text
							// containing java.net.ConnectException becomes the check-your-network
							// hint, and anything unmatched falls back to Tools.ERRORMSG.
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
						// The dialog and the button are only touched inside runOnUiThread, so UI
						// changes happen on the main thread whichever thread delivers onResult.
						runOnUiThread(new Runnable() {
							public void run() {
								new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("系统提示！").setContentText(result)
										.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
										.setCancelClickListener(new OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sDialog) {
												sDialog.cancel();
											}
										}).setConfirmClickListener(new OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										if(code == 1){
											sureBtn.setClickable(true);
										}
										sDialog.cancel();
									}
								}).show();
								sureBtn.setClickable(true);
							}
						});
					}
				});

			} else {
				showShortToast(CPResourceUtil.getStringId(this, "two_not"));
				sureBtn.setClickable(true);
			}

		} else {
			showShortToast(CPResourceUtil.getStringId(this, "pwd_not"));
			sureBtn.setClickable(true);
		}
	}
}
