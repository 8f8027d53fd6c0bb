/*
 * Runs a two-step e-mail change. getcode checks the typed address and asks GetmailCode to send a
 * verification code for the stored user's name, starting a countdown on the get-code label when
 * the code is 1. sure posts the address and the typed code through ChangeEmail. When that succeeds
 * and the dialog is confirmed, the address is written into the saved User and the screen closes.
 * Both callbacks turn exception text arriving with code 3 into network messages and show their
 * result in a SweetAlertDialog on the UI thread. get_code and sureBtn are made unclickable before
 * each request and clickable again afterwards.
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

import com.example.telvalin.ChangeEmail;
import com.example.telvalin.GetmailCode;
import com.example.telvalin.R;
import com.garravel.XListView.XListView.MyCountTimer;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;

public class MailActivity extends BaseActivity2{

	/**
	 * The text of input_oldmail is both the address the code is sent to and the value saved as the
	 * user's e-mail on success.
	 */
	EditText input_oldmail,input_code;
	TextView get_code;
	Button sureBtn;
	/**
	 * Inside the ChangeEmail callback, code names the callback's parameter and not this field.
	 */
	String code,oldmail;
	/**
	 * Written on the callback's thread and read later inside the UI Runnable.
	 */
	private String data; 
	String result = "";
	MyCountTimer  timeCount;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		initView();
	}



	private void initView() {
		input_oldmail = (EditText) findViewById(R.id.input_oldmail);
		input_code = (EditText) findViewById(R.id.input_code);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		get_code = (TextView) findViewById(R.id.get_code);
		// Bound to the get_code label and started only after a code is sent successfully.
		timeCount = new MyCountTimer(get_code,this);
	}

	//返回
	public void back(View view)
	{
		finish();
	}
	
	
	//获取验证码
	public void getcode(View view)
	{
		// Every branch below makes get_code clickable again: the two invalid-input branches do it
		// at once, and the request branch does it after its dialog.
		get_code.setClickable(false);
		String email = input_oldmail.getText().toString().trim();
		// Read from the saved user before validation, so it is fetched even when the input is
		// rejected.
		name = SharePreferencesUtils.getUser(context).getName();
		if(StringUtil.isEmpty(input_oldmail.getText().toString().trim()))
		{
			showShortToast("对不起，请输入的邮箱！");
			get_code.setClickable(true);
		}else if(!Tools.isEmail(input_oldmail.getText().toString().trim()))
		{
			showShortToast("对不起，您输入的邮箱格式不对！");
			get_code.setClickable(true);
		}else
		{
			GetmailCode.getInstance().post(context, name, email, new CallBackListener() {
				
				@Override
				public void onResult(final int code,final String result) {
					// Code 0 shows the server text, 1 starts the countdown, and 3 is mapped below.
					// Any other code leaves data from the previous call.
					if (code == 0) {
						data = result;
					}
					if (code == 1) {
						timeCount.start();
						data = "验证码获取成功";
					}
					if (code == 3) {
						if (result.contains("java.net.ConnectException")) {

							data = "连接失败,请检查你的网络设置.";
						} else if (result
								.contains("java.net.SocketTimeoutException")) {

							data = "连接失败,请重新登陆.";
						} else
							data = Tools.ERRORMSG;
					}

					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							// Code 1 gets a success dialog and every other code gets an error
							// dialog. The label is made clickable in both paths.
							if (code ==1) {
								get_code.setClickable(true);
								new SweetAlertDialog(MailActivity.this,
										SweetAlertDialog.SUCCESS_TYPE)
								.setTitleText("系统提示！").setContentText(data)
								.show();
							}else
							{
								new SweetAlertDialog(MailActivity.this, SweetAlertDialog.ERROR_TYPE)
								.setTitleText("系统提示！").setContentText(data)
								.show();
							}
							get_code.setClickable(true);
						}
					});

				}
			});
		}
	}
	
	//确认，点击提交
	public void sure(View view)
	{
		sureBtn.setClickable(false);
		oldmail = input_oldmail.getText().toString().trim();
	    code = input_code.getText().toString().trim();
	    // The address and the code are both required. Either one being empty after trimming stops
	    // the request.
	    if(StringUtil.isEmpty(oldmail) || StringUtil.isEmpty(code))
	    {
	    	showShortToast("对不起，请输入完整信息！");
	    	sureBtn.setClickable(true);
	    }else
	    {
	    	
	    	ChangeEmail.getInstance().post(context, SharePreferencesUtils.getUser(context).getName(),oldmail, code, new CallBackListener() {
				
				@Override
				public void onResult(final int code, final String response) {
					// The raw response is the default message. Code 1 replaces it with a success
					// text, and code 3 maps exception text.
					result = response;
					if (code == 1)
						result = "邮箱修改成功";
					if (code == 3) {
						if (result.contains("java.net.ConnectException")) {
							result = "连接失败,请检查你的网络设置.";
						} else if (result
								.contains("java.net.SocketTimeoutException")) {
							result = "连接失败,请重新登陆.";
						} else
							result = Tools.ERRORMSG;
					}
					runOnUiThread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							new SweetAlertDialog(MailActivity.this,
									SweetAlertDialog.WARNING_TYPE)
							.setTitleText("系统提示！").setContentText(result)
							.setCancelText("取消").setConfirmText("确定")
							.showCancelButton(true)
							.setCancelClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sDialog) {
											// Cancelling after a success makes the button
											// clickable again without saving the address or
											// closing the screen.
											if (code == 1) {
												sureBtn.setClickable(true);
											}
											sDialog.cancel();
										}
									})
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													// Only confirming a success saves anything: the
													// stored User is read, its e-mail is replaced, it is
													// written back, and then the screen finishes.
													if (code == 1) {
														User user = SharePreferencesUtils
																.getUser(context);
														user.setE_mail(oldmail);
														SharePreferencesUtils
														.setUser(context, user);
														finish();
													}

													sDialog.cancel();

												}
											}).show();
							// Runs right after show returns, so the button is clickable while the
							// dialog is still open.
							sureBtn.setClickable(true);
						}
					});
					
				}
			});
	    }
	}
}
