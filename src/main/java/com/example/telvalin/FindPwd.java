/*
 * Sends a password reset (account, phone, phone code, new password) to the server and reports the
 * result to a CallBackListener. post stores the listener and the url, builds the form and enqueues
 * it on a new OkHttpClient. The callback turns a status of "1" into code 1 and any other status
 * into code 0, both with the reply's msg. Network failures, non-2xx replies and unreadable JSON
 * give code 3 with the url and error text.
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

public class FindPwd {
	private static FindPwd findPwd;
	private String url;
	/**
	 * The callback reads this at reply time, so a second post before the first reply redirects
	 * both results to the newer listener.
	 */
	private CallBackListener callBackListener;

	private FindPwd() {
	}

	public static FindPwd getInstance() {
		if (findPwd == null) {
			findPwd = new FindPwd();
		}
		return findPwd;

	}

	public void post(Context context, String username, String phone, String phonecode, String pwd,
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
		Request request = new Request.Builder().url(url).post(getRequestBody(context, username, phone, phonecode, pwd))
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
	}

	private Callback callback = new Callback() {
		String result;

		@Override
		public void onFailure(Request request, IOException e) {
			// Unlike ChangePlace and Exit, there is no comma before " e=" in this failure text.
			result = request.url().toString() + " e=" + e.toString();
			if (callBackListener != null) {
				callBackListener.onResult(3, result);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (response.isSuccessful()) {
				try {
					// Missing status or msg keys throw from getString and land in the catch as
					// code 3.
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
					// result may still hold the msg of an earlier reply, or be null on the first
					// one.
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

	private RequestBody getRequestBody(Context context, String username, String phone, String phonecode, String pwd) {

		String ime = Tools.getInstance().getIMEI(context);
		// This form carries no agentcode, while ChangePlace, ChangePwd and Exit add one; the new
		// password goes under the key pwd.
		RequestBody formBody = new FormEncodingBuilder().add("type", "findpwd").add("username", username)
				.add("phone", phone).add("phonecode", phonecode).add("pwd", pwd).add("ime", ime).add("version", "1")
				.build();
		return formBody;
	}
}
