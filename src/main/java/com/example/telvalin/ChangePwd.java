/*
 * Submits a password change for an account (old and new password) to the server and turns the JSON
 * reply into a result code for a CallBackListener. post stores the listener and the url in fields,
 * builds the form body and enqueues the call on a new OkHttpClient with a 5-second connect
 * timeout. The callback maps status "1" to code 1 and any other status to code 0, both with the
 * server's msg. Network errors, non-2xx replies and parse failures map to code 3 with a
 * descriptive string.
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

public class ChangePwd {
	private static ChangePwd changePwd;
	private String url;
	/**
	 * The callback reads this listener at reply time, so overlapping post calls all report to the
	 * last listener stored.
	 */
	private CallBackListener callBackListener;

	private ChangePwd() {
	}

	public static ChangePwd getInstance() {
		if (changePwd == null) {
			changePwd = new ChangePwd();
		}
		return changePwd;

	}

	public void post(Context context, String playCode, String oldPwd, String newPwd,
			CallBackListener callBackListener) {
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
		Request request = new Request.Builder().url(url).post(getRequestBody(context, playCode, oldPwd, newPwd))
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
	}

	/**
	 * Runs on OkHttp's worker thread, so any UI work in the listener needs its own switch to the
	 * main thread.
	 */
	private Callback callback = new Callback() {
		String result;

		@Override
		public void onFailure(Request request, IOException e) {
			result = request.url().toString() + " e=" + e.toString();
			if (callBackListener != null) {
				callBackListener.onResult(3, result);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (response.isSuccessful()) {
				try {
					// A missing status or msg key makes getString throw, which is caught below and
					// reported as code 3, not 0.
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
					// The message joins the url, whatever result last held (the string "null"
					// before any reply set it) and the exception text.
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

	private RequestBody getRequestBody(Context context, String playCode, String oldPwd, String newPwd) {
		String IMEI = Tools.getInstance().getIMEI(context);
		// The account identifier playCode is sent under the key username, and the IMEI is read
		// here rather than in post.
		RequestBody formBody = new FormEncodingBuilder().add("type", "modifypwd").add("username", playCode)
				.add("oldpassword", oldPwd).add("newpassword", newPwd).add("ime", IMEI).add("version", "1")
				.add("agentcode", Tools.getSign(context)).build();
		return formBody;
	}
}
