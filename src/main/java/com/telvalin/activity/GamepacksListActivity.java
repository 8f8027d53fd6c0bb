/*
 * Lists the gift packs of one game, identified by the gameid and gametitle extras of the launching
 * intent. iniActionBar reads those extras and sets the title. iniListView binds
 * GamepacksListAdapter to packs with a one-pixel divider. requestData posts gameid, parses the
 * reply's data array into gamespack, and copies it into packs on the UI thread. Each outcome
 * reports through success: the pack count on success, or 0 with a message.
 */
package com.telvalin.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.Giftbygameid;
import com.example.telvalin.R;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.GamepacksListAdapter;
import com.telvalin.base.MyListViewActivity;
import com.telvalin.entity.Gamepack;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GamepacksListActivity extends MyListViewActivity {

	/**
	 * The adapter's backing list. It is cleared and refilled in place, so the adapter keeps seeing
	 * the same object.
	 */
	List<Gamepack> packs = new ArrayList<Gamepack>();
	/**
	 * Holds the latest parsed reply and is reassigned on each response.
	 */
	List<Gamepack> gamespack = new ArrayList<Gamepack>();
	GamepacksListAdapter adapter;
	String gameid;
	String gametitle;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		// requestData posts this id, so it must be read here before any request is made.
		gameid = getIntent().getStringExtra("gameid");
		gametitle = getIntent().getStringExtra("gametitle");
		parent.findViewById(R.id.backButton).setVisibility(View.VISIBLE);
		TextView barTxt = (TextView) parent.findViewById(R.id.barTxt);
		barTxt.setText(gametitle);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		adapter = new GamepacksListAdapter(context, packs);
		mXListView.setAdapter(adapter);
		mXListView.setDividerHeight(1);
	}

	@Override
	public void requestData() {
		// Only gameid is sent. Each reply holds all packs and replaces the rows in packs.
		Giftbygameid.getInstance().post(context, gameid, new RegisterBackListener() {
					@Override
					public void onSucceed(Response response) {
						if (response.isSuccessful()) {
							try {
								// Reading the body can throw IOException, which the catch below
								// handles.
								String htmlStr = response.body().string();
								JSONObject parseObject = JSON.parseObject(htmlStr);
								String msg = parseObject.getString("msg");
								String status = parseObject.getString("status");
								// A non-empty data array fills the rows. Other statuses show the
								// server's msg, empty data an empty list.
								if (status.equals("1")) {
									JSONArray jsonArray = parseObject.getJSONArray("data");
									// The array is serialized and parsed again so that each
									// element becomes a Gamepack.
									gamespack = JSONObject.parseArray(jsonArray.toJSONString(), Gamepack.class);
									
									if (gamespack != null&& gamespack.size()>0) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Clearing before adding makes a repeat request
												// replace the rows. With 5 shown and a reply of 5,
												// the list ends with 5.
												packs.clear();
												for (Gamepack game : gamespack) {
													packs.add(game);
												}
												adapter.notifyDataSetChanged();
												// Reports the number of packs in this reply.
												success(gamespack.size(), " ");
											}
										});

									} else {
										success(0, " ");
									}
								} else {
									success(0, msg);
								}
							} catch (IOException e) {
								e.printStackTrace();
								success(0, "获取数据异常");
							}
						} else {
							// A non-2xx HTTP reply reports 0 with a fixed message, without reading
							// the body.
							success(0, "获取数据失败");
						}

					}

					@Override
					public void onFailure(Request request, final IOException e) {
						// A transport failure, where no response arrived, reports 0.
						success(0, "网络异常");

					}
				});
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from packs each time the screen returns to the foreground.
		adapter.notifyDataSetChanged();
	}
}
