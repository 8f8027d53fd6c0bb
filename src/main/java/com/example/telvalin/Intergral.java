/*
 * Posts a form that requests points data for the user given by username and token, and passes the
 * result to a listener. getInstance returns one lazily built instance. post stores the listener,
 * builds the form in getRequestBody and enqueues the call, and the shared callback forwards the
 * outcome to the listener stored most recently.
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
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Intergral {
	private String url;
	private RegisterBackListener registerBackListener;
	private static Intergral intergral;

	private Intergral() {
	}

	public static Intergral getInstance() {
		if (intergral == null) {
			intergral = new Intergral();
		}
		return intergral;
	}

	public void post(Context context, String username, String token,
					 RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// The path is empty, so the address used is Tools.SERVICE_IP unchanged.
		url = "";

		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, token, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		// The call runs asynchronously, and its callback fires on an OkHttp background thread.
		call.enqueue(callback);

	}

	/**
	 * The version key is written here with a capital V, and form keys are sent exactly as written.
	 * The form carries six fields in this order: type, username, token, Version, ime, agentcode.
	 */
	private RequestBody getRequestBody(Context context, String username, String token,
									   String ime) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		RequestBody formBody = builder
				.add("type",
						"intergral")
				.add("username", username)
				.add("token", token)
				.add("Version", "1")
				.add("ime", ime)
				.add("agentcode", Tools.getSign(context)).build();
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
				registerBackListener.onSucceed(response);
			}

		}

	};
}
