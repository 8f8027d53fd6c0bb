/*
 * Loads a list of gifts from the service and delivers it to an OnCompletedListener on the UI
 * thread. startLoading sends the request through Gift, parses the reply with fastjson into Gifts
 * objects, and passes the list, or null on any failure, to a LoadTask. The task hands the list
 * back unchanged so that onPostExecute runs on the UI thread. setOnCompletedListerner must be
 * called before loading, because onPostExecute calls the listener without checking it.
 */
package com.example.telvalin;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.entity.Gifts;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SerachdataLoader {

	private Context context;

	private OnCompletedListener completedListener;

	public SerachdataLoader(Context mContext) {
		context = mContext;
	}

	/**
	 * 在子线程中加载数据，加载完毕后通知UI线程
	 */
	private class LoadTask extends AsyncTask<List<Gifts>, Void, List<Gifts>> {

		@Override
		protected List<Gifts> doInBackground(
				List<Gifts>... params) {

			// No work is done here; the background step only carries the list over to
			// onPostExecute.
			return params[0];
		}

		@Override
		protected void onPostExecute(List<Gifts> ret) {
			// A null list stands for every failure path: network error, HTTP error, a status other
			// than "1", or a parse error.
			if (ret == null)
				completedListener.onCompletedFailed("------------------faild");
			else
				completedListener.onCompletedSucceed(ret);
		}

	}

	/**
	 * 开始的数据
	 * @param mParams
	 */
	public void startLoading(HashMap<String, String> mParams) {
		if (mParams != null) {
			// A new task is made for each load because an AsyncTask can be executed only once;
			// each branch below executes it exactly once.
			final LoadTask task = new LoadTask();

			// "page" must be present and numeric, or parseInt throws before any request is sent.
			int page = Integer.parseInt(mParams.get("page"));
			
			String searchkey = mParams.get("page_size");

			Gift.getInstance().post(context, page + "", searchkey,
					new RegisterBackListener() {

						@Override
						public void onSucceed(Response response) {
							if (response.isSuccessful()) {
								try {
									String htmlStr = response.body().string();
									JSONObject parseObject = JSON
											.parseObject(htmlStr);
									String status = parseObject
											.getString("status");
									String msg = parseObject
											.getString("msg");
									if (status.equals("1")) {
										JSONArray jsonArray = parseObject
												.getJSONArray("data");
										// The data array is turned back into JSON text and parsed
										// as a list of Gifts objects.
										List<Gifts> gifts = JSONObject
												.parseArray(
														jsonArray.toJSONString(),
														Gifts.class);
										task.execute(gifts);

									} else {
										task.execute((List<Gifts>) null);
									}
								} catch (IOException | JSONException e) {
									e.printStackTrace();
									task.execute((List<Gifts>) null);
								}
							} else {
								task.execute((List<Gifts>) null);
							}

						}

						@Override
						public void onFailure(Request request, IOException e) {
							task.execute((List<Gifts>) null);
						}
					});

		}
	}

	/**
	 * 数据完全加载回调接口
	 */
	public interface OnCompletedListener {
		public void onCompletedSucceed(List<Gifts> gifts);

		public void onCompletedFailed(String errerInf);

		public void getCount(int count);
	}

	public void setOnCompletedListerner(OnCompletedListener listener) {
		completedListener = listener;
	}
}
