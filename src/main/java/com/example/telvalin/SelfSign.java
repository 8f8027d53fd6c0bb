/*
 * Posts a user's custom signature to the service and reports the outcome as a numeric code plus
 * text through CallBackListener. post stores the listener in the singleton, builds a form of type
 * "userdefsign" and enqueues the call. Unlike the other requests, the callback here reads the JSON
 * reply itself. Code 1 means the server's status was "1", code 0 means any other status, and code
 * 3 covers network failure, HTTP errors and unreadable replies.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.tools.Tools;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SelfSign {
	private String url;
	private static SelfSign selfsign;
	private CallBackListener callBackListener;

	private SelfSign() {
	}

	public static SelfSign getInstance() {
		if (selfsign == null) {
			selfsign = new SelfSign();
		}
		return selfsign;
	}

	/**
	 * username and defsignstring are sent exactly as given, alongside the IMEI read here.
	 */
	public void post(Context context, String username, String defsignstring,
			CallBackListener callBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.callBackListener = callBackListener;
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, defsignstring, ime))
				.build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String username,
			String defsignstring, String ime) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", "userdefsign")
				.add("username", username)
				.add("defsignstring", defsignstring)
				.add("agentcode", Tools.getSign(context))
				.add("ime", ime)
				.add("version", "1")
				.build();
		return formBody;

	}
	

	// 用于回调返回结果
	private Callback callback = new Callback() {
		// result belongs to the shared callback object, so its value carries over from one call to
		// the next.
		String result;
		@Override
		public void onFailure(Request request, IOException e) {
			result = request.url().toString() + "," + " e=" + e.toString();
			if (callBackListener != null) {
				callBackListener.onResult(3, result);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (response.isSuccessful()) {
				try {
					// body().string() reads the whole body once. The JSON must hold "status" and
					// "msg"; a missing key throws into the catch below.
					JSONObject jsonObject = new JSONObject(response.body().string());
					String status = jsonObject.getString("status");
					result = jsonObject.getString("msg");

					if (status.equals("1")) {
						if (callBackListener != null) {
							callBackListener.onResult(1, result);
						}
					} else {
						if (callBackListener != null) {
							callBackListener.onResult(0, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If parsing failed before msg was read, result still holds the text from the
					// previous call, which prints as null on the first call.
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}

				}

			} else {
				// For a non-2xx reply such as 500, the text is the URL followed by that code and
				// the server's message, reported as code 3.
				result = url + "返回码：" + response.code() + "  message：" + response.message();

				if (callBackListener != null) {
					callBackListener.onResult(3, result);
				}
			}
		}
	};
}
