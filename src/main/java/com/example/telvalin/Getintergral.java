/*
 * Queries points for a username by POSTing a form with a gettype value passed through from the
 * caller. The JSON reply is turned into one result code and one string for a CallBackListener.
 * post stores the listener in the shared singleton and enqueues the call, and the callback parses
 * status, msg and data. Code 1 carries data when status is "1", code 0 carries msg otherwise, and
 * code 3 describes a network failure, a non-2xx reply or a parse error.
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

/**
 * 获取积分接口
 * 
 */
public class Getintergral {
	private static Getintergral getintergral = null;
	private CallBackListener callBackListener;

	private Getintergral() {
	}

	public static Getintergral getInstance() {
		if (getintergral == null) {
			getintergral = new Getintergral();
		}
		return getintergral;
	}

	private String url;

	public void post(final Context context, String username, String gettype,
			CallBackListener callBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		// The field is shared across calls, so a second post before the first reply arrives sends
		// both replies to the second listener.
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
				.post(getRequestBody(context, username, gettype, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String username,
			String gettype, String ime) {
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", "getintergral").add("username", username)
				.add("gettype", gettype).add("version", "1")
				.add("ime", ime).add("agentcode", Tools.getSign(context))
				.build();
		return formBody;
	}

	// 由于实际返回中包含错误码和MSG 和具体数据（Data）所以这里进行拆分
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
					String responseData = response.body().string();
					JSONObject json = new JSONObject(responseData);
					String status = json.getString("status");
					String msg = json.getString("msg");
					String data = json.getString("data");
					// msg is stored first so the catch path can include it, and it is replaced by
					// data for status "1"; for example, {"status":"0","msg":"no user","data":""}
					// reports onResult(0, "no user").
					result = msg;
					if (status.equals("1")) {
						result = data;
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
					// If getString threw before result was set, the text here holds the previous
					// callback's result, or null on first use.
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}
				}
			} else {
				// The body is closed because string() is not called on this path; a 404, for
				// example, reports code 3 with the url, 404 and the HTTP reason text.
				response.body().close();
				result = url + "返回码：" + response.code() + "  message："
						+ response.message();
				if (callBackListener != null) {
					callBackListener.onResult(3, result);
				}
			}
		}
	};

}
