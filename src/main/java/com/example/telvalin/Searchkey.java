/*
 * Asks the service for search keywords by posting a form of type "searchkey" with the requested
 * count, and passes the raw reply to the caller's RegisterBackListener. post records the listener
 * in the singleton, builds the body and enqueues an asynchronous OkHttp call. The callback then
 * forwards the result from a background thread to the listener stored by the latest post.
 */
package com.example.telvalin;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Searchkey {
	private String url;
	private static Searchkey searchkey;
	private RegisterBackListener registerBackListener;
	private RequestBody formBody;

	private Searchkey() {
	}

	public static Searchkey getInstance() {
		if (searchkey == null) {
			searchkey = new Searchkey();
		}
		return searchkey;
	}
	/**
	 * num is sent unchanged as the requested amount of keywords.
	 */
	public void post(Context context, String username, String num,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		url = "";
		try {
			// With the empty suffix, the URL is Tools.SERVICE_IP alone.
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, num, ime))
				.build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}
	private RequestBody getRequestBody(Context context, String username, String num,
			String ime) {
		// The username field is added only when the stored user has a non-empty name.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder()
					.add("type", "searchkey")
					.add("version", "1")
					.add("ime", ime)
					.add("num", num)
					.add("agentcode", Tools.getSign(context))
					.build();
		} else {
			formBody = new FormEncodingBuilder()
					.add("type", "searchkey")
					.add("username", SharePreferencesUtils.getUser(context).getName())
					.add("version", "1")
					.add("ime", ime)
					.add("num", num)
					.add("agentcode", Tools.getSign(context))
					.build();
		}

		return formBody;

	}
	

	// 用于回调返回结果
	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}

		}

		// A response is forwarded even when its HTTP status is not successful, so checking it is
		// up to the listener.
		@Override
		public void onResponse(Response response) throws IOException {
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}

		}
	};
}
