/*
 * Shows the user's credit figure. The stored name and token are posted through Intergral, the
 * status-checked JSON reply is parsed in the callback, and the my_credit text is set inside
 * runOnUiThread. The text shows "0" when there is no stored name or no value in the reply. The
 * public View handlers close the screen or open the mall and service screens.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.telvalin.Intergral;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.MyCreditAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCreditActivity extends BaseActivity2{
	private ListView listview_mycredit;
	TextView my_credit;
	private MyCreditAdapter adapter;
	String name;
	String token;
	/**
	 * Holds the last interalenable value read from the reply. It is written in the network
	 * callback and read in the UI-thread runnable.
	 */
	String interalenable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_credit);
		// Name and token are read before initView, because initView ends in initData, which uses
		// both.
		name= SharePreferencesUtils.getUser(context).getName();
		token= SharePreferencesUtils.getUser(context).getToken();
		initView();
	}
	
	private void initView() {
		my_credit = (TextView) findViewById(R.id.my_credit);
		listview_mycredit= (ListView) findViewById(R.id.listview_mycredit);
		adapter=new MyCreditAdapter(context,this);
		listview_mycredit.setAdapter(adapter);
		Tools.setListViewHeightBasedOnChildren(adapter, listview_mycredit,false);
		//设置listview不可获取焦点
		listview_mycredit.setFocusable(false);
		initData();
	}
	
	public  void initData() {
		// With no stored name, no request is sent and the credit shows 0.
		if(StringUtil.isEmpty(name)){
			my_credit.setText("0");
		}else{
			Intergral.getInstance().post(context,name,token, new RegisterBackListener() {
				
				@Override
				public void onSucceed(Response response) {
					if(response.isSuccessful()){
					String htmlStr = null;
					try {
						htmlStr = response.body().string();
						JSONObject jsonObject= new JSONObject(htmlStr);
						String status = jsonObject.getString("status");
						JSONArray ja = jsonObject.getJSONArray("data");
						if(status.equals("1")){
							// Each element overwrites interalenable, so with three entries the
							// third one is shown. With an empty array the field keeps its earlier
							// value, which is null on first load.
							for(int i=0; i<ja.length(); i++){
								JSONObject json = ja.getJSONObject(i);
								interalenable = json.getString("interalenable");
							}
							// The view is only touched on the UI thread, while parsing stays in
							// the callback.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(!StringUtil.isEmpty(interalenable)){
										my_credit.setText(interalenable);
									}else{
										my_credit.setText("0");
									}
									
								}
							});
						}
						} catch (IOException | JSONException e) {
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

	public void back(View view) {
		this.finish();
	}

	public void Mall(View view) {
		startActivity(IntegralMallActivity.class);
	}

	public void Service(View view) {
		startActivity(CustomServiceActivity.class);
	}

}
