/*
 * Loads a list of hot games from the server and shows two of them in this fragment's ListView.
 * onCreateView inflates the layout and starts an asynchronous OkHttp form POST. The response's
 * "data" array is parsed into Game objects, and mposition picks which pair is shown. The adapter
 * is then attached on the UI thread. A failed request shows a toast instead. The constructor
 * stores the context and activity that these background callbacks need later.
 */
package com.telvalin.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.telvalin.R;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.adapter.GameListAdapter2;
import com.telvalin.entity.Game;
import com.telvalin.tools.Tools;
import com.telvalin.utils.MultiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActFragment extends Fragment {
	/**
	 * Replaced as a whole from the OkHttp callback thread each time a response arrives; it is not
	 * read anywhere else here.
	 */
	List<Game> games = new ArrayList<Game>();
	private ListView listview;
	private GameListAdapter2 gamelistadapter;
	private Context context;
	private Activity activity;
	/**
	 * 0 selects the first pair of games; any other value selects the second pair.
	 */
	private int mposition;

	public ActFragment(int position, Context context, Activity activity) {
		mposition = position;
		this.context = context;
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout parameters declared on the layout's root are not applied
		// by LayoutInflater.
		View view = inflater.inflate(R.layout.fragment_act, null);
		listview = (ListView) view.findViewById(R.id.listview);
		// The click handler is empty, so tapping a row does nothing.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});

		// The list stays empty until the asynchronous response sets an adapter; each new view
		// starts a new request.
		GameListData();
		return view;
	}

	private void GameListData() {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("type", "hotgame");
		builder.add("username", "test101");
		builder.add("version", "1");
		builder.add("ime", "1122334455");
		// Requests four games, which covers both pairs indexed in onResponse.
		builder.add("num", "4");
		builder.add("agentcode", MultiUtils.getSign(context));
		// 构造Request对象
		// 采用建造者模式，链式调用指明进行Post请求
		Request request = new Request.Builder().url(Tools.SERVICE_IP)
				.post(builder.build()).build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue runs both callbacks on an OkHttp worker thread, so all UI work is posted through
		// activity.runOnUiThread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, Tools.ERRORMSG, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// The body can be read only once, so it is kept as a string before parsing.
				String body = response.body().string();
				JSONArray jsonArray = JSON.parseObject(body).getJSONArray(
						"data");
				// The array is serialized back to text and then parsed again as a typed list of
				// Game.
				games = JSONObject.parseArray(jsonArray.toJSONString(),
						Game.class);
				List<Game> shownGames = null;
				// Example: position 0 shows games 0 and 1, and position 1 shows games 2 and 3.
				// Either branch needs at least four parsed entries.
				if (mposition == 0) {
					shownGames = new ArrayList<Game>();
					shownGames.add(games.get(0));
					shownGames.add(games.get(1));

				} else {
					shownGames = new ArrayList<Game>();
					shownGames.add(games.get(2));
					shownGames.add(games.get(3));
				}
				// The adapter is built on the worker thread; only setAdapter, which touches the
				// view, runs on the UI thread.
				gamelistadapter = new GameListAdapter2(context, shownGames);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listview.setAdapter(gamelistadapter);
					}
				});
			}
		});
	}
}
