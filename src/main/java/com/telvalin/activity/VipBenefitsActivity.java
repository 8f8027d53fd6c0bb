/*
 * VIP screen showing the user's avatar, a VIP grade image and an experience ball filled from the
 * user's points. A logged-out user, judged by an empty stored name, gets the default avatar, grade
 * "0" and an empty ball, and no request is sent. A logged-in user gets the avatar from head_png
 * through Glide and grade visuals from vipgradle. An Intergral request with name and token then
 * sets the ball's progress on the UI thread.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.telvalin.Intergral;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.garravel.XListView.XListView.MyProgress;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip特权界面
 *
 */
public class VipBenefitsActivity extends BaseActivity2{

	private MyProgress myProgress;
	ImageView user_header;// 用户头像界面
	ImageView user_vip;// VIP等级界面
	/**
	 * Points text from the last parsed data entry; written on the network thread and read on the
	 * UI thread.
	 */
	String interal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_benefits);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		//九宫格展示经验进度球
		myProgress = (MyProgress) findViewById(R.id.myProgress1);
		//用户头像
		user_header = (ImageView) findViewById(R.id.user_header);
		//VIP等级图片
		user_vip = (ImageView) findViewById(R.id.user_vip);
		//初始化数据
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each getter rereads the stored user; all four values come from that store, not from the
		// network.
		String head_png = SharePreferencesUtils.getUser(context).getHead_png();
		String vipgradle = SharePreferencesUtils.getUser(context).getVipgradle();
		String name = SharePreferencesUtils.getUser(context).getName();
		String token = SharePreferencesUtils.getUser(context).getToken();
		//判断用户是否已登陆
		if(StringUtil.isEmpty(name)){
			//用户未登陆
			user_header.setImageResource(R.drawable.head);
			//VIP等级
			Tools.setimg(user_vip, "0");
			//九宫格展示球进度置零
			this.myProgress.setProgress(0);
			//九宫展示球最大值
			Tools.setmax(this.myProgress, "0");
			
		}else{
			//用户已登录
			//设置头像
			Glide.with(context).load(head_png).override(140, 140).centerCrop()
			.error(R.drawable.u35).into(user_header);
			//设置VIP等级
			Tools.setimg(user_vip, vipgradle);
			//VIP等级展示
			Tools.setmax(myProgress, vipgradle);
			Intergral.getInstance().post(context, name, token, new RegisterBackListener() {
				@Override
				public void onSucceed(Response response) {
					boolean successful = response.isSuccessful();
					String htmlStr;
					try {
						if (successful) {
							htmlStr = response.body().string();
							JSONObject jsonObject = new JSONObject(htmlStr);
							String status = jsonObject.getString("status");
							JSONArray ja = jsonObject.getJSONArray("data");
							// Progress is updated only when status is "1"; any other status leaves
							// the ball untouched.
							if(status.equals("1")){
								// With several entries only the last interal is kept, e.g. "10"
								// then "40" gives 40; with an empty array the field keeps its
								// previous value.
								for (int i=0; i<ja.length(); i++ ) {
									JSONObject json = ja.getJSONObject(i);
									interal = json.getString("interal");
								}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!StringUtil.isEmpty(interal)){
												// interal has to be plain integer text for parseInt,
												// e.g. "120" sets progress to 120.
												myProgress.setProgress(Integer.parseInt(interal));
											}else{
												myProgress.setProgress(0);
											}
											
											
										}
									});
								
							}
						} else {
							// An unsuccessful response only has its body closed, so the ball keeps
							// its earlier state.
							response.body().close();
						}
					} catch (IOException | JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Request request, IOException e) {
				}
			});
		}
		
		
	}

	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 提升VIP等级：关闭当前界面并切换主界面
	 * @param view
	 */
	public void promote(View view) {
		// This screen closes first, then the static MainActivity.totwo() is called.
		finish();
		MainActivity.totwo();
	}
}
