/*
 * Runs the user registration screen. getcode checks the phone number, requests an SMS code through
 * GetCode, turns the numeric result into a message and shows it in a dialog on the UI thread.
 * register sends phone, code and password through PhoneRegister, reads status and msg from the
 * JSON reply, hides the loading GIF through success and shows a warning dialog whose confirm
 * button closes the screen when status is "1". Each request disables its button until the reply's
 * dialog is shown. The fields result and data carry messages from the network callbacks into the
 * UI-thread runnables that display them.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.telvalin.GetCode;
import com.example.telvalin.PhoneRegister;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.garravel.XListView.XListView.MyCountTimer;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 用户注册界面。
 */
public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

	TextView terms_text, get_code;
	Button regBtn, sureBtn;
	EditText input_code, user_name, register_pwd;
	/**
	 * Message for the registration dialog; a callback writes it and the UI runnable posted from
	 * that same callback reads it.
	 */
	private String result = null;
	/**
	 * Started only after the code request reports success (code 1).
	 */
	private MyCountTimer timeCount;
	private String phone;
	/**
	 * Message for the code-request dialog, set in the GetCode callback before the dialog is built.
	 */
	private String data;

	CheckedTextView contact;
	ImageView load_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();

	}

	private void initView() {
		terms_text = (TextView) findViewById(R.id.terms_text);
		terms_text.setOnClickListener(this);
		regBtn = (Button) findViewById(R.id.regBtn);
		sureBtn = (Button) findViewById(R.id.sureBtn);
		get_code = (TextView) findViewById(R.id.get_code);
		timeCount = new MyCountTimer(get_code, this);
		regBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		get_code.setOnClickListener(this);
		contact = (CheckedTextView) findViewById(R.id.contact);
		contact.setOnClickListener(this);
		user_name = (EditText) findViewById(R.id.user_name);
		input_code = (EditText) findViewById(R.id.input_code);
		register_pwd = (EditText) findViewById(R.id.register_pwd);
		
		load_img=(ImageView)findViewById(R.id.load_img);
		// The GIF is loaded into the view now but stays hidden until register makes it visible.
		load_img.setVisibility(View.INVISIBLE);
		Glide.with(RegisterActivity.this)
		.load(R.drawable.zyloading)
		.asGif()
		.diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.into(load_img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_text:
			// 查看相关条款
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(Tools.txtUrl));// 打开链接
			startActivity(intent);
			break;

		case R.id.contact:
			contact.toggle();
			break;

		case R.id.regBtn:
			finish();
			break;
		case R.id.get_code:
			getcode();
			break;
		case R.id.sureBtn:
			// 注册
			if (contact.isChecked()) {
				register();
			} else {
				showShortToast("请同意43997平台协议!");
			}
			break;
		}
	}

	private void getcode() {
		// Blocks repeat code requests while one is pending; clickability comes back on the
		// invalid-number path or after the result dialog is shown.
		get_code.setClickable(false);
		phone = user_name.getText().toString().trim();
		if (!(Tools.isMobileNO(phone))) {
			showShortToast("手机号输入有误！");
			get_code.setClickable(true);
		} else {

			// The phone is passed with the fixed argument "1"; the listener may be called off the
			// UI thread, so every view change below goes through runOnUiThread.
			GetCode.getInstance().post(RegisterActivity.this, phone, "1", new CallBackListener() {

				@Override
				public void onResult(final int code, String result) {
					// Maps result codes to text: 0 uses the server's text as is, 1 starts the
					// countdown and reports success, 3 inspects the exception text, 4 reports an
					// unknown error.
					if (code == 0) {
						data = result;
					}
					if (code == 1) {
						timeCount.start();// 开始计时
						data = "验证码获取成功";
					}
					if (code == 3) {
						// 异常
						if (result.contains("java.net.ConnectException")) {
							data = "连接失败,请检查你的网络设置.";
						} else if (result.contains("java.net.SocketTimeoutException")) {
							data = "连接失败,请重新登陆.";
						} else {
							data = Tools.ERRORMSG;
						}
					}
					if (code == 4) {
						// 异常
						data = "未知异常";
					}
					runOnUiThread(new Runnable() {

						@Override
						@SuppressLint("NewApi")
						public void run() {
							// Code 1 gets a success dialog; every other code gets an error dialog
							// showing data.
							if (code == 1) {
								new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.SUCCESS_TYPE)
										.setTitleText("系统提示!").setContentText(data).show();
							} else {

								new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE)
										.setTitleText("系统提示!").setContentText(data).show();
							}
							get_code.setClickable(true);// 开启点击事件
						}
					});
				}
			});
		}
	}

	/**
	 * 注册方法
	 */
	private void register() {

		// Blocks a second registration while one is in flight; it is made clickable again once the
		// result dialog is shown.
		sureBtn.setClickable(false);// 点击注册后，关闭注册按钮的点击点击事件。
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// register is called from onClick on the UI thread, so this runnable runs at once
				// and the loading GIF appears before the request is sent.
				load_img.setVisibility(View.VISIBLE);
			}
		});
		
		phone = user_name.getText().toString().trim();
		String code = input_code.getText().toString().trim();
		String pwd = register_pwd.getText().toString().trim();

		PhoneRegister.getInstance().register(RegisterActivity.this, phone, code, pwd, new RegisterBackListener() {
			// Starts as "0" and is changed only by a parsed reply. onFailure never sets it, so
			// after a network failure the confirm button just dismisses the dialog.
			private String status="0";
			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					try {
						// The body is read once into result and then parsed. For example
						// {"status":"1","msg":"x"} replaces result with the success text and calls
						// success(1, " "); any other status shows msg.
						result = response.body().string();
						// 接口返回结果
						JSONObject jsonObject = new JSONObject(result);
						status = jsonObject.getString("status");
						result = jsonObject.getString("msg");
						if (status.equals("1")) {
							result = "注册成功！";
							success(1, " ");
						} else {
							success(0, result);
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = Tools.ERRORMSG;
						success(0, result);
					}
				} else {
					// 请求失败
					result = Tools.ERRORMSG;
					success(0, result);
				}
				// 在UI线程显示提示框
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							@SuppressLint("NewApi")
							public void run() {
								new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.WARNING_TYPE)
										.setTitleText("系统提示！").setContentText(result).setCancelText("取消")
										.setConfirmText("确定").showCancelButton(true)
										.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sDialog) {
												sDialog.cancel();
											}
										}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sDialog) {
												// Confirm closes the screen only after a reply with
												// status "1"; cancel only dismisses the dialog.
												if (status.equals("1")) {
													finish();
													sureBtn.setClickable(true);
												}
												sDialog.cancel();
											}
										}).show();
								// The button is re-enabled as soon as the dialog is shown, without
								// waiting for the user's choice.
								sureBtn.setClickable(true);
							}
						});
					}
				});
			}

			@Override
			public void onFailure(Request request, IOException e) {
				// 网络失败
				if (e instanceof ConnectException) {
					result = "连接失败,请检查你的网络设置.";
					success(0, result);
				} else if (e instanceof SocketTimeoutException) {
					result = "连接失败,请重新登陆.";
					success(0, result);
				} else {
					result = "状态：注册失败！原因：" + Tools.ERRORMSG;
					success(0, result);
				}
				// 在UI线程显示提示框
				runOnUiThread(new Runnable() {

					@Override
					@SuppressLint("NewApi")
					public void run() {
						new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("系统提示！")
								.setContentText(result).setCancelText("取消").setConfirmText("确定").showCancelButton(true)
								.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.cancel();
									}
								}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										if (status.equals("1")) {
											finish();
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
	}

	// 返回操作
	public void back(View view) {
		finish();
	}

	/**
	 * Both branches hide the loading GIF on the UI thread, so the outcome does not depend on code,
	 * and mes is not read.
	 */
	public void success(int code, String mes) {
		if (code == 1) {
			// 关闭进度条
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					load_img.setVisibility(View.GONE);
				}
			});
		} else {
			// 关闭进度条
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					load_img.setVisibility(View.GONE);
				}
			});
		}
	}
}
