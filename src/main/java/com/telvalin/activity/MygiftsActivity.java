/*
 * Shows the user's gift packs in a list view. requestData posts the stored name and token through
 * Giftlistvalue, parses the data array with fastjson into Mygifts objects, and copies them into
 * the adapter-bound gifts list on the UI thread. Outcomes of the status check, parsing and the
 * network call are reported to the base class through success, with a count and a message. The
 * action bar shows a back button and a title.
 */
package com.telvalin.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.Giftlistvalue;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.MyGiftslistAdapter;
import com.telvalin.base.MyListViewActivity;
import com.telvalin.entity.Mygifts;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MygiftsActivity extends MyListViewActivity{
	MyGiftslistAdapter adapter;
	/**
	 * gifts is the list bound to the adapter. mygifts holds the items parsed from the latest
	 * response.
	 */
	List<Mygifts> gifts = new ArrayList<Mygifts>();
	List<Mygifts> mygifts = new ArrayList<Mygifts>();
	@Override
	public void iniActionBar() {
		super.iniActionBar();
		parent.findViewById(R.id.backButton).setVisibility(View.VISIBLE);
		((TextView) parent.findViewById(R.id.barTxt)).setText("我的礼包");
	};

	@Override
	public void iniListView() {
		super.iniListView();
		adapter = new MyGiftslistAdapter(context,gifts);
		mXListView.setAdapter(adapter);
		mXListView.setDividerHeight(1);
	}
	@Override
	public void requestData() {
		String name = SharePreferencesUtils.getUser(context).getName();
		String token = SharePreferencesUtils.getUser(context).getToken();
		// With pageindex set to 1 here, the clear step below runs and the list is replaced rather
		// than extended.
		pageindex=1;
		pageNum=50;
		Giftlistvalue.getInstance().post(context, name,token, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (response.isSuccessful()) {
					try {
						String htmlStr = response.body().string();
						JSONObject jsonObject = JSON.parseObject(htmlStr);
						String msg=jsonObject.getString("msg");
						String status=jsonObject.getString("status");
						if (status.equals("1")) {
						JSONArray ja=jsonObject.getJSONArray("data");
						// The data array is serialised again and parsed as Mygifts objects. The
						// result replaces the mygifts field, which the UI runnable reads when it
						// runs.
						mygifts= JSONObject.parseArray(ja.toJSONString(),Mygifts.class);
						// The bound list is cleared and notified on the UI thread, before the
						// UI-thread block adds the new items.
						if(pageindex==1){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									gifts.clear();
									adapter.notifyDataSetChanged();
								}
							});
						}
						
						if(mygifts!=null&&mygifts.size()>0){
							// success receives the number of items added, for example success(12,
							// " ") for 12 parsed gifts.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									for(Mygifts g:mygifts){
										gifts.add(g);
									}
									adapter.notifyDataSetChanged();
									success(mygifts.size()," ");
								}
							});
						}else{
							// Reached with no parsed items, so the count passed on here is 0.
							if(pageindex==1&&mygifts.size()>0){
								success(1," ");
							}else{
								success(0," ");
							}
							if(pageindex==1){
								success(0, " ");
							}
						}
						}else{
							// A status other than "1" reports a count of 1 together with the
							// server's msg text.
							success(1,msg);
						}
					} catch (Exception e) {
						// Any read or parse failure reports a count of 0 with a data error
						// message.
						e.printStackTrace();
						success(0, "获取数据异常");
					}
				} else {
					success(0, "获取数据失败");
				}
			}
			
			@Override
			public void onFailure(Request request, IOException e) {
				// A network failure also reports a count of 0, with a network error message.
				success(0, "网络异常");
			}
		});
	}
	
	public void back(View view) {
		this.finish();
	}
}
