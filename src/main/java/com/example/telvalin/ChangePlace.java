/*
 * Sends a user's new province, city and area to the server as a form POST and reports the outcome
 * to a CallBackListener. post builds the url from Tools.SERVICE_IP, stores the listener in a field
 * and enqueues the request on a new OkHttpClient. The shared callback reads that field when the
 * reply arrives. It maps the reply to a code: 1 when the JSON status is "1" and 0 for any other
 * status, both with the msg text. Code 3 covers a network failure, a non-2xx reply or an
 * unreadable body, with an error description.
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

public class ChangePlace {
	private static ChangePlace changeplace;
	private String url;
	/**
	 * The callback reads this field when a reply arrives, so each reply goes to the listener
	 * passed to the most recent post call.
	 */
	private CallBackListener callBackListener;

	private ChangePlace() {
	}

	public static ChangePlace getInstance() {
		if (changeplace == null) {
			changeplace = new ChangePlace();
		}
		return changeplace;

	}

	public void post(Context context, String username, String province, String city, String area,
			CallBackListener callBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.callBackListener = callBackListener;
		// url is kept in a field because the callback starts its error text with it.
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// 设置连接超时时间为5秒
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(url).post(getRequestBody(context, username, province, city, area, ime))
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
	}

	/**
	 * OkHttp runs these methods on a background thread, so onResult is also called off the UI
	 * thread.
	 */
	private Callback callback = new Callback() {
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
					// org.json's getString throws when a key is missing, so a reply such as
					// {"status":"1"} with no msg ends in the catch below with code 3.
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
					// result is a field of this callback, so if parsing fails before msg is read,
					// the text carries the value from an earlier reply, or the string "null" on
					// the first one.
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}
				}
			} else {
				result = url + "返回码：" + response.code() + "  message：" + response.message();
				if (callBackListener != null) {
					callBackListener.onResult(3, result);
				}
			}
		}

	};

	private RequestBody getRequestBody(Context context, String username, String province, String city, String area,
			String ime) {
		// The IMEI comes in from post, read once per call, while agentcode is computed from the
		// context here and version is fixed at "1".
		RequestBody formBody = new FormEncodingBuilder().add("type", "modifyplace").add("username", username)
				.add("province", province).add("city", city).add("area", area)
				.add("agentcode", Tools.getSign(context)).add("ime", ime).add("version", "1").build();
		return formBody;
	}
}
