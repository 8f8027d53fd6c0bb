/*
 * Shows the account-security screen: it reads the stored user through SharePreferencesUtils and
 * shows the bound email and phone or a "not bound" placeholder. The load flag, true when the
 * stored user has a non-empty name, gates the email-binding, phone-rebinding and password-change
 * screens; if it is false, those buttons show a login dialog. The settings screen opens either
 * way. onResume re-reads the stored user, so bindings changed in the opened screens are shown on
 * return.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.utils.StringUtil;

public class SafeActivity extends BaseActivity2{
	TextView user_mailbox,user_phone;
	/**
	 * Treated as "logged in"; recomputed by initData on every resume.
	 */
	boolean load=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		initview();
	}

	private void initview() {
		user_mailbox=(TextView) findViewById(R.id.user_mailbox);
		user_phone=(TextView) findViewById(R.id.user_phone);
		initData();
	}

	private void initData() {
		// getUser is called once per field, so each value comes from a fresh read of the stored
		// user.
		String e_mail = SharePreferencesUtils.getUser(context).getE_mail();
		String m_phone = SharePreferencesUtils.getUser(context).getM_phone();
		if(!StringUtil.isEmpty(e_mail)){
			user_mailbox.setText(e_mail);
		}else{
			user_mailbox.setText("未绑定邮箱");
		}
		if(!StringUtil.isEmpty(m_phone)){
			user_phone.setText(m_phone);
		}else{
			user_phone.setText("未绑定手机");
		}
		if(!StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())){
			load=true;
		}else{
			load=false;
		}
		
		
	}
	
	
	//返回操作
	public void back(View view){
		finish();
	}
	//邮箱绑定
	public void mail(View view) {
		if(load){
			startActivity(MailActivity.class);
		}else{
			new SweetAlertDialog(SafeActivity.this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示！")
			.setContentText("请登录！")
			.show();
		}
		
	}
	//个性设置
	public void set(View view) {
		// Not gated by load, so settings open even when no user name is stored.
		startActivity(SetActivity.class);
	}
	//更换绑定手机
	public void boundphone(View view) {
		if(load){
			startActivity(ChangeBoundActivity.class);
		}else{
			new SweetAlertDialog(SafeActivity.this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示！")
			.setContentText("请登录！")
			.show();
		}
		
	}
	//更换密码
	public void changepwd(View view) {
		if(load){
			startActivity(ChangePasswordActivity.class);
		}else{
			new SweetAlertDialog(SafeActivity.this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示！")
			.setContentText("请登录！")
			.show();
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so on first display initData runs twice.
		initData();
	}
	
}
