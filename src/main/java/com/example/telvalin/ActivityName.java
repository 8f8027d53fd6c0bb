/*
 * Sends one form POST to Tools.SERVICE_IP on OkHttp's async queue and hands the outcome to the
 * listener from the latest post call. The listener sits in a field of the lazily created
 * singleton. So if post is called again before the first reply, that reply goes to the newer
 * listener. Callbacks run on OkHttp's worker thread, not the UI thread.
 */
package com.example.telvalin;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.tools.Version;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 充值活动: posts an activityname request and passes the raw Response to onSucceed; network
 * failures go to onFailure.
 */
public class ActivityName {
	private static ActivityName activityName;
	private RegisterBackListener registerBackListener;

	public static ActivityName getInstance() {
		if (activityName == null) {
			activityName = new ActivityName();
		}
		return activityName;
	}

	public void post(Context context, String username, RegisterBackListener registerBackListener) {
		this.registerBackListener = registerBackListener;
		// The version number becomes text by joining it to an empty string.
		FormEncodingBuilder builder = new FormEncodingBuilder().add("type", "activityname")
				.add("version", "" + Version.getVersion("activityname"))
				.add("ime", Tools.getInstance().getIMEI(context)).add("agentcode", Tools.getSign(context));
		// username is sent only when a user is stored
		if (!StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			// The stored name only decides whether to send; the value sent is the username
			// argument.
			builder.add("username", username);
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// 设置连接超时时间为5秒
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(Tools.SERVICE_IP).post(builder.build()).build();
		// Any HTTP reply, error statuses included, reaches onSucceed; the body isn't read here, so
		// the listener must read it.
		mOkHttpClient.newCall(request).enqueue(callback);
	}

	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			// Covers post having been given a null listener.
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}
		}
	};
}
