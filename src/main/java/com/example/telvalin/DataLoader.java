/*
 * Loads one page of gift entries and delivers the parsed list to an OnCompletedListener on the UI
 * thread. startLoading reads the page number from the parameter map and asks Gift to post the
 * request. The reply handler parses the fastjson reply into Gifts objects and hands either that
 * list or null to a new LoadTask. The task's onPostExecute then calls onCompletedSucceed for a
 * list and onCompletedFailed for null.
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

public class DataLoader {

	private OnCompletedListener completedListener;
	private Context context;

	public DataLoader(Context mContext) {
		this.context = mContext;
	}

	public void setOnCompletedListerner(OnCompletedListener listener) {
		completedListener = listener;
	}

	/**
	 * 开始提交请求
	 */
	public void startLoading(HashMap<String, String> mParams) {
		// A null map sends no request and calls no listener method.
		if (mParams != null) {

			// A new task is made on every call because an AsyncTask instance can be executed only
			// once.
			final LoadTask task = new LoadTask();
			// parseInt throws NumberFormatException before any request when "page" is absent or
			// not a number, e.g. "2a".
			int page = Integer.parseInt(mParams.get("page"));
			// A reply with status "1" reaches onCompletedSucceed; a network failure, another
			// status, an HTTP error or an unreadable reply reach onCompletedFailed.
			Gift.getInstance().post(context, page + "", " ", new RegisterBackListener() {

				@Override
				public void onSucceed(Response response) {
					if (response.isSuccessful()) {
						try {
							String htmlStr = response.body().string();
							JSONObject parseObject = JSON.parseObject(htmlStr);
							String status = parseObject.getString("status");
							parseObject.getString("msg");
							if (status.equals("1")) {
								JSONArray jsonArray = parseObject.getJSONArray("data");
								// The data array is turned back into JSON text and then bound to a
								// list of Gifts by fastjson.
								List<Gifts> giftsList = JSONObject.parseArray(jsonArray.toJSONString(), Gifts.class);
								task.execute(giftsList);
							} else {
								// The cast makes null a single List argument; an uncast null would
								// become the varargs array itself, and params[0] in doInBackground
								// would throw.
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

	// 异步加载数据
	private class LoadTask extends AsyncTask<List<Gifts>, Void, List<Gifts>> {

		// 执行异步请求的具体的方法
		@Override
		protected List<Gifts> doInBackground(List<Gifts>... params) {
			// The list is passed through unchanged; the task is used only so that onPostExecute
			// delivers it on the UI thread.
			return params[0];
		}

		// 执行异步后返回的值的处理方法
		@Override
		protected void onPostExecute(List<Gifts> ret) {
			// completedListener must be set through setOnCompletedListerner before a reply arrives.
			if (ret == null) {
				// The failure text is fixed and does not say which of the failure paths occurred.
				completedListener.onCompletedFailed("------------------faild");
			} else {
				// 调用注册在loader中监听，若监听有回调就执行具体得回调方法；将取得的数据放入具体回调的那个参数里面
				completedListener.onCompletedSucceed(ret);
			}

		}
	}

	// 定义一个接口，用于调用者实现，以便完成以后的回调。
	public interface OnCompletedListener {

		// 定义好两个回调形式，表示表示加载完成得信息哦，和完成的结果1.成功2.失败
		void onCompletedSucceed(List<Gifts> ret);

		void onCompletedFailed(String response);

		void getCount(int Count);
	}
}
