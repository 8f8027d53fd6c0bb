/*
 * Requests an email verification code for a username and address by POSTing a form. The JSON reply
 * is reduced to a result code and a string for a CallBackListener. The singleton keeps the last
 * listener passed to post, and the enqueued callback reports to it. Status "1" gives code 1 with
 * data and also logs msg at error level, any other status gives code 0 with msg, and network
 * failures, non-2xx replies and parse errors give code 3.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import android.content.Context;
import android.util.Log;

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

/**
 * 获取邮箱验证码
 * 
 */
public class GetmailCode {
	private static GetmailCode getmailcode = null;
	private CallBackListener callBackListener;

	private GetmailCode() {
	}

	public static GetmailCode getInstance() {
		if (getmailcode == null) {
			getmailcode = new GetmailCode();
		}
		return getmailcode;
	}

	private String url;

	public void post(final Context context, String username, String email,
			CallBackListener callBackListener) {
		// Overwrites the listener of any earlier post whose reply has not yet arrived.
		this.callBackListener = callBackListener;
		this.url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, email)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String username,
			String email) {
		// The field order differs from the phone request, but the form carries the same ime,
		// version and agentcode values plus username and email.
		RequestBody formBody = new FormEncodingBuilder().add("type", "emailcode")
				.add("username", username).add("email", email)
				.add("agentcode", Tools.getSign(context))
				.add("ime", Tools.getInstance().getIMEI(context))
				.add("version", "1").build();
		return formBody;
	}

	// 由于实际返回中包含错误码和MSG 和具体数据（Data）所以这里进行拆分
	private Callback callback = new Callback() {

		String result;

		@Override
		public void onFailure(Request request, IOException e) {
			// The failure text joins the request URL and the exception, for example the url
			// followed by " e=" and a timeout message.
			result = request.url().toString() + " e=" + e.toString();
			if (callBackListener != null) {
				callBackListener.onResult(3, result);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (response.isSuccessful()) {
				try {
					String responseData = response.body().string();
					JSONObject json = new JSONObject(responseData);
					String status = json.getString("status");
					String msg = json.getString("msg");
					String data = json.getString("data");
					// result takes msg before the status check so the catch branch can report it;
					// if getString throws earlier, result still holds the last callback's text or
					// null.
					result = msg;
					if (status.equals("1")) {
						if (callBackListener != null) {
							callBackListener.onResult(1, data);
							if (msg != null || !"".equals(msg)) {
								Log.e("data", msg);
							}
						}
					} else {
						if (callBackListener != null) {
							callBackListener.onResult(0, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}
				}
			} else {
				// Only the HTTP code and the reason text are reported here, and the body is not
				// read.
				result = url + "返回码：" + response.code() + "  message："
						+ response.message();
				if (callBackListener != null) {
					callBackListener.onResult(3, result);
				}
			}
		}
	};

}
