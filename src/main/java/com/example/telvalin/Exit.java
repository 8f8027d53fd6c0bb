/*
 * Logs the stored user out by token through a form POST and reports the result to a
 * CallBackListener. post stores the listener and url in fields, then enqueues the request on a new
 * OkHttpClient. When the reply arrives, the callback uses the last listener set. It differs from
 * the sibling requests in that the text passed with codes 1 and 0 is the reply's data field, not
 * msg. Code 3 covers network failure, a non-2xx reply and unparsable JSON.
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
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.tools.Version;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Exit {
	private static Exit exit;
	private String url;
	/**
	 * Set on each post and read only by callback, so overlapping calls report to the last
	 * listener.
	 */
	private CallBackListener callBackListener;

	private Exit() {
	}

	public static Exit getInstance() {
		if (exit == null) {
			exit = new Exit();
		}
		return exit;

	}

	public void post(Context context, String token, CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// 设置连接超时时间为5秒
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(url).post(getRequestBody(context, token)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
	}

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
					JSONObject jsonObject = new JSONObject(response.body().string());
					String status = jsonObject.getString("status");
					// msg is not used, but getString still throws when it is missing, which sends
					// the reply to the catch with code 3.
					jsonObject.getString("msg");
					// data must be present even when status is not "1"; without it, a refusal is
					// reported as code 3 instead of 0.
					String data = jsonObject.getString("data");
					if (status.equals("1")) {
						if (callBackListener != null) {
							result = data;
							callBackListener.onResult(1, result);
						}
					} else {
						if (callBackListener != null) {
							result = data;
							callBackListener.onResult(0, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// result starts as null, so a failure on the first reply yields the url
					// followed by "null", then the exception text.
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

	private RequestBody getRequestBody(Context context, String token) {
		// The username comes from stored user data, not from a parameter, and version is the
		// number Version.getVersion gives for "logoutbytoken", turned into text.
		RequestBody formBody = new FormEncodingBuilder().add("type", "logoutbytoken")
				.add("username", SharePreferencesUtils.getUser(context).getName())
				.add("token", token).add("version", Version.getVersion("logoutbytoken") + "")
				.add("ime", Tools.getInstance().getIMEI(context)).add("agentcode", Tools.getSign(context)).build();
		return formBody;
	}

}
