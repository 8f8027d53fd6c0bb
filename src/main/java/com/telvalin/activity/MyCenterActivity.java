/*
 * Personal-center screen. Each onResume first draws the card from the stored User. If a token is
 * stored, it then asks UserInfo for fresh data; on status "1" the first "data" object's fields are
 * copied into the stored User, saved, and the card is redrawn on the UI thread. Login state is
 * judged only by a non-empty stored name. checkLogin gates the gift and signature entries with an
 * error dialog, while the other entries open their screens unconditionally.
 */
package com.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.telvalin.R;
import com.example.telvalin.UserInfo;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.base.BaseActivity2;
import com.telvalin.component.CircleImageView;
import com.telvalin.entity.User;
import com.telvalin.quadara.RegisterBackListener;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;

import java.io.IOException;

/**
 * 个人中心 (tab 4): user card and the entries to the account screens.
 */
public class MyCenterActivity extends BaseActivity2 {
	private CircleImageView my_header;
	private ImageView my_vip;
	private TextView my_name, my_vipname, my_selfsign, my_balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center);
		my_header = (CircleImageView) findViewById(R.id.my_header);
		my_vip = (ImageView) findViewById(R.id.my_vip);
		my_name = (TextView) findViewById(R.id.my_name);
		my_vipname = (TextView) findViewById(R.id.my_vipname);
		my_selfsign = (TextView) findViewById(R.id.my_selfsign);
		my_balance = (TextView) findViewById(R.id.my_balance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawn before the request so cached values show at once. A failed or rejected request
		// leaves them in place, since onFailure and non-"1" statuses do nothing.
		initData();
		String token = SharePreferencesUtils.getUser(context).getToken();
		// With no token no request is made, and the card stays as cached.
		if (!StringUtil.isEmpty(token)) {
			UserInfo.getInstance().post(context, token, new RegisterBackListener() {
				@Override
				public void onSucceed(Response response) {
					if (response.isSuccessful()) {
						try {
							JSONObject parseObject = JSON.parseObject(response.body().string());
							if ("1".equals(parseObject.getString("status"))) {
								// Only the first element of "data" is read.
								JSONObject json = parseObject.getJSONArray("data").getJSONObject(0);
								// The cached user is updated in place (getUser keeps one object).
								User user = SharePreferencesUtils.getUser(context);
								user.setLastlogindate(json.getString("lastlogindate"));
								user.setVipname(json.getString("vipname"));
								user.setSelfsign(json.getString("selfsign"));
								user.setVipgradle(json.getString("vipgradle"));
								user.setE_mail(json.getString("e_mail"));
								user.setHead_png(json.getString("head_png"));
								user.setM_phone(json.getString("m_phone"));
								user.setUnreadmsg(json.getString("unreadmsg"));
								// Server names differ from the setters in places: m_qq goes to qq,
								// and m_balance to balance.
								user.setQq(json.getString("m_qq"));
								user.setBalance(json.getString("m_balance"));
								user.setProvince(json.getString("province"));
								user.setCity(json.getString("city"));
								user.setArea(json.getString("area"));
								// The token is replaced too, so the next onResume sends the one
								// just returned.
								user.setToken(json.getString("token"));
								SharePreferencesUtils.setUser(context, user);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Redraws from the saved User; the hop keeps view updates
										// on the UI thread.
										initData();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Request request, IOException e) {
				}
			});
		}
	}

	private void initData() {
		User user = SharePreferencesUtils.getUser(context);
		// Logged in shows the name and a 140-pixel centre-cropped avatar (head as placeholder, u35
		// on error). Otherwise it shows a login prompt and the default head.
		if (isLogin()) {
			my_name.setText(user.getName());
			Glide.with(context).load(user.getHead_png()).override(140, 140).centerCrop()
					.placeholder(R.drawable.head).error(R.drawable.u35).into(my_header);
		} else {
			my_name.setText("点击登录");
			my_header.setImageResource(R.drawable.head);
		}
		Tools.setimg(my_vip, user.getVipgradle());
		// Empty values fall back: no VIP name, a "no signature yet" text and a balance of 0.
		my_vipname.setText(StringUtil.isEmpty(user.getVipname()) ? "" : user.getVipname());
		my_selfsign.setText(StringUtil.isEmpty(user.getSelfsign()) ? "还没有个性签名" : user.getSelfsign());
		my_balance.setText("余额：" + (StringUtil.isEmpty(user.getBalance()) ? "0" : user.getBalance()));
	}

	private boolean isLogin() {
		return !StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName());
	}

	private boolean checkLogin() {
		if (!isLogin()) {
			new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示！")
			.setContentText("请登录！")
			.show();
		}
		// Re-evaluated after the dialog is shown; the dialog does not block, so the result is the
		// login state at click time.
		return isLogin();
	}

	public void login(View view) {
		// A tap does nothing for a user who is already logged in.
		if (!isLogin()) {
			startActivity(LoginActivity.class);
		}
	}

	public void mygame(View view) {
		startActivity(MyGameActivity.class);
	}

	public void mygift(View view) {
		if (checkLogin()) {
			startActivity(MygiftsActivity.class);
		}
	}

	public void mycredit(View view) {
		startActivity(MyCreditActivity.class);
	}

	public void vip(View view) {
		startActivity(VipBenefitsActivity.class);
	}

	public void message(View view) {
		startActivity(MessageActivity.class);
	}

	public void safe(View view) {
		startActivity(SafeActivity.class);
	}

	public void set(View view) {
		startActivity(SetActivity.class);
	}

	public void selfsign(View view) {
		if (checkLogin()) {
			String selfsign = SharePreferencesUtils.getUser(context).getSelfsign();
			Intent intent = new Intent(context, SelfSignActivity.class);
			// A null signature is passed as "" so the next screen always receives a string extra.
			intent.putExtra("selfsign", selfsign == null ? "" : selfsign);
			startActivity(intent);
		}
	}

	public void recharge(View view) {
		MainActivity.totwo();
	}

	public void service(View view) {
		startActivity(CustomServiceActivity.class);
	}
}
