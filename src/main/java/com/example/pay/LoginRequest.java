/*
 * Sends a login POST with the user's credentials and identifiers read from app metadata, through
 * one shared instance. login stores the caller's listener in a static field. It then either
 * reports a local error at once or queues the request with StatusCallback, which receives the
 * reply. Each call replaces the stored listener, so only the latest caller's listener is held.
 */
package com.example.pay;

import QuadaRa.LoginCallback;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.telvalin.tools.Tools;

import java.util.concurrent.TimeUnit;

import tools.SystemUtil;

public final class LoginRequest {

	private static LoginRequest instance = null;

	private String appId;

	private String merchantId;

	private String url;

	private String merchantAppId;

	static LoginCallback loginListener = null;

	private Callback callback;

	private LoginRequest() {
		callback = new StatusCallback(this);

	}

	public static LoginRequest getInstance() {
		if (instance == null) {
			instance = new LoginRequest();
		}
		return instance;
	}

	/**
	 * 登录
	 */
	public final void login(Context context, String username, String password, LoginCallback listener) {

		loginListener = listener;
		url = "Login.ashx";

		try {

			url = "http://sdk.paygate.example:8030/Api/" + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		appId = SystemUtil.getMetaData(context, "APPID");
		merchantId = SystemUtil.getMetaData(context, "MERCHANTID");
		merchantAppId = SystemUtil.getMetaData(context, "MERCHANTAPPID");
		// If any of the three metadata values is missing, the listener gets code 3 with an empty
		// message and a null extra, and no request is sent.
		if (appId == null || merchantId == null || merchantAppId == null) {
			if (loginListener != null) {
				loginListener.onLoginResult(3, "", null);
			}
		} else {
			OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
			Request.Builder builder = new Request.Builder().url(url);
			String sid = null;
			// These locals shadow the fields with freshly read values of the same keys.
			String appId = SystemUtil.getMetaData(context, "APPID");
			String merchantId = SystemUtil.getMetaData(context, "MERCHANTID");
			String merchantAppId = SystemUtil.getMetaData(context, "MERCHANTAPPID");
			StringBuilder builder2 = new StringBuilder();
			builder2.append(merchantId).append(merchantAppId).append(appId);
			// sid is the MD5 of merchantId, merchantAppId and appId joined without separators; for
			// example 10, 20 and 30 hash the string 102030.
			sid = SystemUtil.getInstance().md5(builder2.toString());
			// agentcode comes from Tools.getSign for this context and is sent alongside the
			// credentials.
			String agentcode = Tools.getSign(context);
			RequestBody requestBody = new FormEncodingBuilder().add("username", username).add("pwd", password).add("APPID", appId).add("merchantId", merchantId)
					.add("merchantAppId", merchantAppId).add("sid", sid).add("Version", "4").add("agentcode", agentcode).build();
			// The call is queued asynchronously, so login returns before any reply arrives.
			client.newCall(builder.post(requestBody).build()).enqueue(callback);
		}
	}
}
