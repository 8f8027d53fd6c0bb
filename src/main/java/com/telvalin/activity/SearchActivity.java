/*
 * Game search screen. Comma-separated hot words stored in preferences become clickable chips in a
 * KeywordsFlow, and tapping one copies it into the box and searches at once. search sends the
 * trimmed keyword through SearchGame and, on status "1", replaces the grid's games with the "data"
 * array. A grid tap opens the game's detail by its id.
 */
package com.telvalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.example.telvalin.SearchGame;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.HotGameAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.component.KeywordsFlow;
import com.telvalin.entity.Game;
import com.telvalin.quadara.RegisterBackListener;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏搜索: the stored hot words, a keyword box and the games found.
 */
public class SearchActivity extends BaseActivity2 {
	private EditText search_text;
	private GridView search_grid;
	/**
	 * Shared with the adapter by reference and changed only in the UI-thread runnable below, so
	 * positions in the click handler match the cells shown.
	 */
	private List<Game> games = new ArrayList<Game>();
	private HotGameAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		search_text = (EditText) findViewById(R.id.search_text);
		search_grid = (GridView) findViewById(R.id.search_grid);
		adapter = new HotGameAdapter(context, games, R.layout.item_hotgame);
		search_grid.setAdapter(adapter);
		search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GameDetialActivity.class);
				// The id is looked up by position in games, which is the adapter's own list.
				intent.putExtra("gameid", games.get(position).getId());
				startActivity(intent);
			}
		});
		String keywords = SharePreferencesUtils.getkeywords(context);
		// With nothing stored, the keyword area stays empty; a stored "a,b" becomes two chips.
		if (!StringUtil.isEmpty(keywords)) {
			((KeywordsFlow) findViewById(R.id.keywordsflow)).feedKeywords(keywords.split(","), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chip's text is copied into the box first because search reads the
					// keyword from search_text, not from the view passed in.
					search_text.setText(((TextView) v).getText());
					search(v);
				}
			});
		}
	}

	public void search(View view) {
		String key = search_text.getText().toString().trim();
		// Checked after trimming, so a keyword of only spaces reaches isEmpty as an empty string
		// and sends no request.
		if (StringUtil.isEmpty(key)) {
			showShortToast("请输入搜索内容");
			return;
		}
		SearchGame.getInstance().post(context, key, new RegisterBackListener() {
			@Override
			public void onSucceed(Response response) {
				if (!response.isSuccessful()) {
					showShortToast(Tools.ERRORMSG);
					return;
				}
				try {
					JSONObject parseObject = JSON.parseObject(response.body().string());
					if (!"1".equals(parseObject.getString("status"))) {
						showShortToast(parseObject.getString("msg"));
						return;
					}
					final List<Game> list = JSONObject.parseArray(parseObject.getJSONArray("data").toJSONString(), Game.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							games.clear();
							games.addAll(list);
							adapter.notifyDataSetChanged();
							// Checked after the swap, so an empty result also clears the previous
							// games from the grid.
							if (games.isEmpty()) {
								showShortToast("没有找到相关游戏");
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast(Tools.ERRORMSG);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				showShortToast(e instanceof ConnectException ? "连接失败,请检查你的网络设置." : Tools.ERRORMSG);
			}
		});
	}

	public void back(View view) {
		finish();
	}
}
