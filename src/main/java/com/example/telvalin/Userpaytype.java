/*
 * Posts a userpaytype form for a username to the service base address and hands the raw OkHttp
 * outcome to a RegisterBackListener without parsing it. post reads the IMEI, stores the listener
 * on the shared singleton and enqueues the request with a 5-second connect timeout. The callback
 * then forwards the failure or the response straight through.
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

public class Userpaytype {
	private static Userpaytype userpaytype;
	private String url;
	/**
	 * Kept on the singleton, so a second post before the first reply sends both replies to the
	 * newer listener.
	 */
	private RegisterBackListener registerBackListener;

	private Userpaytype() {

	}

	public static Userpaytype getInstance() {
		if (userpaytype == null) {

			userpaytype = new Userpaytype();
		}
		return userpaytype;
	}

	public void post(Context context, String username,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		this.url = "";
		try {
			// The path is empty, so the request targets Tools.SERVICE_IP itself.
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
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
			if (registerBackListener != null) {
				// The response body is passed on unread; consuming and closing it is left to the
				// listener.
				registerBackListener.onSucceed(response);
			}
		}

	};

	private RequestBody getRequestBody(Context context, String username,
			String ime) {

		// The version is sent under a capitalised Version key and fixed at 1, and no sid is
		// included.
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", "userpaytype").add("username", username)
				.add("Version", "1").add("ime", ime)
				.add("agentcode", Tools.getSign(context)).build();
		return formBody;
	}

}
