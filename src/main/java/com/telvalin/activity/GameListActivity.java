/*
 * Shows games of the type named in the launching intent as a paged list, titled with the name also
 * passed there. iniActionBar reads gametype and gamename, iniListView binds the adapter to
 * listGames, and requestData posts gametype with the current pageindex, so requestData relies on
 * iniActionBar having already run. The callback parses the JSON reply into pageGames and hands it
 * to the UI thread for merging. Each outcome ends in a success call carrying either the page's row
 * count or 0 with a message.
 */
package com.telvalin.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.example.telvalin.SearchGameType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.GameListAdapter2;
import com.telvalin.base.MyListViewActivity;
import com.telvalin.entity.Game;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of games of one type. Each requestData call fetches page pageindex and adds its rows
 * to listGames.
 */
public class GameListActivity extends MyListViewActivity {

	/**
	 * The adapter holds this list, so it is changed in place and never reassigned;
	 * notifyDataSetChanged only sees changes made to this same object.
	 */
	List<Game> listGames = new ArrayList<Game>();
	/**
	 * Holds only the most recently parsed page. It is reassigned in the network callback and read
	 * later inside the UI Runnable.
	 */
	List<Game> pageGames = new ArrayList<Game>();
	GameListAdapter2 adapter;
	String gametype;
	String gamename;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
	
		// getStringExtra returns null when the extra is absent, and that null would then be posted
		// as the type.
		gametype = getIntent().getStringExtra("gametype");
		gamename = getIntent().getStringExtra("gamename");
		parent.findViewById(R.id.backButton).setVisibility(View.VISIBLE);
		TextView barTxt = (TextView) parent.findViewById(R.id.barTxt);
		barTxt.setText(gamename);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		adapter = new GameListAdapter2(context, listGames);
		mXListView.setAdapter(adapter);
	}

	@Override
	public void requestData() {
		// pageindex is sent as text, so page 2 goes out as "2".
		SearchGameType.getInstance().post(context, gametype,
				pageindex + "", new RegisterBackListener() {

					@Override
					public void onSucceed(Response response) {
						// A non-2xx HTTP reply skips parsing and reports 0 with a fixed message.
						if (response.isSuccessful()) {
							try {
								String htmlStr = response.body().string();
								JSONObject parseObject = JSON
										.parseObject(htmlStr);
								String msg = parseObject.getString("msg");
								String status = parseObject.getString("status");
								// Only status "1" means a data array is expected. If status is
								// missing, the resulting NullPointerException is caught by the
								// handler below.
								if (status.equals("1")) {
									JSONArray jsonArray = parseObject
											.getJSONArray("data");
									// Each element of the array is mapped to a Game by serializing
									// the array back to text and parsing it again.
									pageGames = JSONObject.parseArray(
											jsonArray.toJSONString(), Game.class);
									if (pageGames != null&& pageGames.size()>0) {
										// Changes to listGames and the adapter are posted to the
										// UI thread, because the list view reads listGames while
										// drawing.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Page 1 means a refresh, so the old rows are
												// cleared first. With 10 rows shown, a refresh that
												// returns 10 leaves 10 rows rather than 20.
												if (pageindex == 1) {
													listGames.clear();
												}
												for (Game game : pageGames) {
													listGames.add(game);
												}
												adapter.notifyDataSetChanged();
												// Reports the size of this page only, such as 10,
												// not the total length of listGames.
												success(pageGames.size(), " ");
											}
										});

									} else {// 无数据
										if (pageindex == 1 && listGames.size() > 0) {
											success(1, " ");
										} else {
											success(0, " ");
										}
										if (pageindex == 1) {
											success(0, " ");
										}
									}
								} else {
									// Any status other than "1" passes the server's msg through
									// with a count of 0.
									success(0, msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								success(0, "获取数据异常");
							}
						} else {
							success(0, "获取数据失败");
						}
					}

					@Override
					public void onFailure(Request request, final IOException e) {
						// Transport-level failures, where no response arrived at all, also report
						// 0.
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
		// Redraws the rows from listGames each time the activity returns to the foreground.
		adapter.notifyDataSetChanged();
	}
}
