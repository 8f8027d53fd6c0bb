/*
 * Posts a form that requests the gift list value for a user identified by username and token, and
 * passes the outcome to a listener. getInstance returns one lazily created instance. post records
 * the listener, builds the form through getRequestBody and enqueues the call. The shared callback
 * then forwards success or failure to whichever listener post stored last.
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
import com.telvalin.tools.Tools;
import com.telvalin.tools.Version;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Giftlistvalue {
	private String url;
	private RegisterBackListener registerBackListener;
	private static Giftlistvalue giftlistvalue;

	private Giftlistvalue() {
	}

	public static Giftlistvalue getInstance() {
		if (giftlistvalue == null) {
			giftlistvalue = new Giftlistvalue();
		}
		return giftlistvalue;
	}

	public void post(Context context, String username, String token,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// With an empty path, the target address is just Tools.SERVICE_IP.
		url = "";

		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// A new client is made for each call, and opening a connection may take up to 5000 ms.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, token, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	/**
	 * version is not fixed here. It comes from Version.getVersion("activityname") and is turned
	 * into text by concatenating it with an empty string.
	 */
	private RequestBody getRequestBody(Context context, String username,
			String token, String ime) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		RequestBody formBody = builder
				.add("type", "giftlistvalue")
				.add("username", username)
				.add("token", token)
				.add("version",
						"" + Version.getVersion("activityname"))
				.add("ime", ime)
				.add("agentcode",
						Tools.getSign(context)).build();
		return formBody;

	}

	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			// A failed or timed-out request reaches the listener along with the original Request.
			// If no listener was stored, nothing is reported.
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			// 向监听者返回响应信息
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}

		}

	};
}
