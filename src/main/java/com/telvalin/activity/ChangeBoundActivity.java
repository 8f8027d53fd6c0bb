/*
 * Screen for changing the account's phone number. getcode validates the new number and requests an
 * SMS code, starting a countdown on the code button on success. sure takes the account name from
 * the cached user, re-reads the number from the field and sends both with the code to ChangePhone.
 * The result is shown in a warning dialog. Confirming it after success saves the number into the
 * cached user and closes the screen.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.telvalin.ChangePhone;
import com.example.telvalin.GetCode;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyCountTimer;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;

public class ChangeBoundActivity extends BaseActivity2 {
	EditText input_phone,input_code;//手机、验证码
	TextView get_code;//获取验证码
	Button sureBtn;//确定
	MyCountTimer timeCount;//定时器
	/**
	 * phone is written by both getcode and sure; result carries sure's message into its UI
	 * runnable.
	 */
	private String name,data,phone,result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bound);
		initView();
	}
	/***
	 * 初始化控件
	 */
	private void initView() {
		input_phone = (EditText) findViewById(R.id.input_phone);
		input_code = (EditText) findViewById(R.id.input_code);
		get_code = (TextView) findViewById(R.id.get_code);
		timeCount = new MyCountTimer(get_code, this);
		sureBtn = (Button) findViewById(R.id.sureBtn);
	}
	/***
	 * 返回
	 */
	public void back(View v) {
		this.finish();
	}
	/***
	 * 获取验证码
	 */
	public void getcode(View v) {
		get_code.setClickable(false);
		phone = input_phone.getText().toString().trim();
		if (!Tools.isMobileNO(phone)) {
			this.showShortToast("手机号输入有误！");
			get_code.setClickable(true);
		} else {
			// Same request and result-code handling as BoundPhoneActivity.getcode; the countdown
			// starts only on code 1.
			GetCode.getInstance().post(this, phone,"2",new CallBackListener() {
				@Override
				public void onResult(final int code, String result) {
					// Codes 0 to 4 each set data.
					if(code == 0){
						data =result;
					}
					if(code == 1){
						timeCount.start();
						data ="验证码获取成功";
					}
					if(code == 2){
						data="取消！";
					}
					if(code == 3){
						if(result.contains("java.net.ConnectException")){
							data="连接失败,请检查你的网络设置.";
						}else if(result.contains("java.net.SocketTimeoutException")){
							data="连接失败,请重新登陆.";
						}else{
							data=Tools.ERRORMSG;
						}
					}
					if(code == 4){
						data="未知异常！";
					}
					// Dialogs and button state are changed on the UI thread; the code button is
					// re-enabled on every outcome.
					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							if(code == 1){
								get_code.setClickable(true);
								new SweetAlertDialog(ChangeBoundActivity.this, SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText("系统提示！")
										.setContentText(data)
										.show();
							}else{
								new SweetAlertDialog(ChangeBoundActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("系统提示！")
										.setContentText(data)
										.show();
							}
							get_code.setClickable(true);
						}
					});
				}
			});
		}
	}
	/***
	 * 点击确定
	 */
	public void sure(View v){
		sureBtn.setClickable(false);
		// The account comes from the stored user, not from input, so this screen has no account
		// field.
		name = SharePreferencesUtils.getUser(context).getName();
		String code = input_code.getText().toString().trim();
		// Re-read here, so the number sent is the field's current text even if it differs from the
		// one the code was requested for.
		phone = input_phone.getText().toString().trim();
		if(name != null && name.length() > 0 && phone != null && phone.length() > 0 && code != null && code.length() > 0 ){
			ChangePhone.getInstance().post(context, name,phone,code, new CallBackListener() {
				@Override
				public void onResult(final int code, String response) {
					// Only codes 1 and 3 are rewritten; every other code shows the raw response,
					// so unlike binding there are no cancel or unknown-error messages.
					result=response;
					if(code == 1){
						result= "修改手机成功！";
					}
					if(code == 3){
						if(result.contains("java.net.ConnectException")){
							result="连接失败,请检查你的网络设置.";
						}else if(result.contains("java.net.SocketTimeoutException")){
							result="连接失败,请重新登陆.";
						}else{
							result= Tools.ERRORMSG;
						}
					}
					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							new SweetAlertDialog(ChangeBoundActivity.this, SweetAlertDialog.WARNING_TYPE)
									.setTitleText("系统提示！")
									.setContentText(result)
									.setCancelText("取消").setConfirmText("确定")
									.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Cancel never leaves the screen; after success it only
									// re-enables the button.
									if(code == 1){
										sureBtn.setClickable(true);
									}
									sDialog.cancel();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// After success, confirm stores the number in the cached user
									// and closes the screen; otherwise it just dismisses the
									// dialog.
									if(code == 1){
										/**
										 * 保存手机号码到缓存 显示正确的手机号码
										 */
										User user = SharePreferencesUtils.getUser(context);
										user.setM_phone(phone);
										SharePreferencesUtils.setUser(context, user);
										finish();
									}
									sDialog.cancel();
								}
							}).show();
							// Re-enabled as soon as the dialog shows, without waiting for the
							// user's choice.
							sureBtn.setClickable(true);
						}
					});
				}
			});
		}else{
			sureBtn.setClickable(true);
			this.showShortToast("手机、验证码、新手机不能为空!");
		}
	}
}
