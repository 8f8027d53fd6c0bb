/*
 * Lets the user edit and save a personal signature. The current text arrives as the "selfsign"
 * intent extra. save trims the text, rejects it if empty and posts it with the stored user's name.
 * The result code from the callback becomes a message that is shown in a dialog on the UI thread.
 */
package com.telvalin.activity;

import QuadaRa.CallBackListener;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.telvalin.R;
import com.example.telvalin.SelfSign;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.User;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;

public class SelfSignActivity extends BaseActivity2{
	private EditText ed_sign;
	private String data;
	private String defsignstring;
	private String selfsign;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_sign);
		// The extra must be present, because initView calls length() on it to place the cursor at
		// the end of the text.
		selfsign=getIntent().getStringExtra("selfsign");
		initView();
	}
	private void initView() {
		ed_sign = (EditText) findViewById(R.id.ed_sign);
		ed_sign.setHintTextColor(Color.parseColor("#dddddd"));
		ed_sign.setTextColor(Color.parseColor("#ff000000"));
		ed_sign.setText(selfsign);
		ed_sign.setSelection(selfsign.length());
	}
	public void back(View view) {
		finish();
	}
	public void save(View view) {
		defsignstring = ed_sign.getText().toString().trim();
		if(StringUtil.isEmpty(defsignstring)){
			showShortToast("请输入个性签名！");
			return;
		}
		// The response is handled in the callback below, not here, so the screen stays open until
		// the callback shows a dialog.
		SelfSign.getInstance().post(context, SharePreferencesUtils.getUser(context).getName(), defsignstring, new CallBackListener() {
			@Override
			public void onResult(final int code,String result) {
				// Code 0 shows the server's own text, 1 is success, 2 is cancel, 3 is a network
				// error and 4 is unknown. Any other code leaves data as it was from an earlier
				// call, which is null on the first call.
				if (code == 0) {
					data=result;
				}
				if (code == 1) {
					data="个性签名修改成功！";
				}
				if (code == 2) {
					data="取消！";
				}
				if (code == 3) {
					// The network error is classified by the exception class name in the result
					// text. Anything not recognised falls back to Tools.ERRORMSG.
					if(result.contains("java.net.ConnectException")){
						data="连接失败,请检查你的网络设置.";
					}else if(result.contains("java.net.SocketTimeoutException")){
						data="连接失败,请重新登陆.";
					}else {
						data=Tools.ERRORMSG;
					}
				}
				if (code == 4) {
					data = "未知异常！";
				}
				runOnUiThread(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// Updates the stored user so other screens read the new signature; confirming
						// the dialog closes this screen.
						if (code == 1) {
							User user=SharePreferencesUtils.getUser(context);
							user.setSelfsign(defsignstring);
							SharePreferencesUtils.setUser(context, user);
							new SweetAlertDialog(SelfSignActivity.this,
									SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText("系统提示!")
							.setContentText(data)
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();
									finish();
								}
							})
							.show();
						} else {
							// Every code except 1 ends up here. The screen stays open, so the user
							// can edit the text and save again.
							new SweetAlertDialog(SelfSignActivity.this,
									SweetAlertDialog.ERROR_TYPE)
							.setTitleText("系统提示!")
							.setContentText(data)
							.show();
						}
					}
				});
			}
		});

	}

}
