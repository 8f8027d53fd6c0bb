/*
 * Posts the caller's apk version to the server under the request type newapk and passes the raw
 * reply or the failure to a listener. getInstance returns one lazily created instance. post stores
 * the listener, builds the form through getRequestBody and enqueues the call, and the shared
 * callback reports to the listener stored by the latest post.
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
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 版本更新
 */
public class NewApk {
	private String url;
	private RegisterBackListener registerBackListener;
	private static NewApk newapk;

	private NewApk() {
	}

	public static NewApk getInstance() {
		if (newapk == null) {
			newapk = new NewApk();
		}
		return newapk;
	}

	public void post(Context context, String apkversion,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// An empty path means the request is posted directly to Tools.SERVICE_IP.
		url = "";

		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// A new client is created on each post, with a 5000 ms limit for opening the connection.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, apkversion, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String apkversion,
			String ime) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Unlike the other forms, this one always includes username, read from the stored user
		// with no emptiness check. apkversion is passed through unchanged.
		RequestBody formBody =
		// 请求类型固定字段
		builder
				.add("type",
						"newapk")
				.add("username",
						SharePreferencesUtils.getUser(context).getName())
				.add("apkversion", apkversion)
				.add("agentcode",
						Tools.getSign(context))
				.add("ime", ime)
				.add("version",
						"1").build();
		return formBody;

	}

	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			// 向监听者返回响应信息
			if (registerBackListener != null) {
				// The listener receives the Response unread, so consuming and closing its body is
				// left to the listener.
				registerBackListener.onSucceed(response);
			}

		}

	};
}
