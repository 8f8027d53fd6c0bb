/*
 * Requests a verification code for a phone number by POSTing a form with the phone, the code type
 * and device fields. The JSON reply is reduced to one result code and one string for a
 * CallBackListener. The shared singleton keeps the most recent listener, so a reply goes to
 * whoever called post last. Status "1" gives code 1 with the data field, any other status gives
 * code 0 with msg, and network failures, non-2xx replies and parse errors give code 3.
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
 * 获取验证验证码
 * 
 */
public class GetCode {
	private static GetCode getcode = null;
	private CallBackListener callBackListener;

	private GetCode() {
	}

	public static GetCode getInstance() {
		if (getcode == null) {
			getcode = new GetCode();
		}
		return getcode;
	}

	private String url;

	public void post(final Context context, String phone, String type,
			CallBackListener callBackListener) {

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
				.post(getRequestBody(context, phone, type)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String phone,
			String type) {
		// codetype is passed through from the caller unchanged, and the IMEI is read here rather
		// than in post.
		RequestBody formBody = new FormEncodingBuilder().add("type", "phonecode")
				.add("phone", phone).add("codetype", type)
				.add("ime", Tools.getInstance().getIMEI(context))
				.add("version", "1")
				.add("agentcode", Tools.getSign(context)).build();
		return formBody;
	}

	// 由于实际返回中包含错误码和MSG 和具体数据（Data）所以这里进行拆分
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
			// isSuccessful covers HTTP 200 to 299 only, so a 500 reply skips JSON parsing and is
			// reported with code 3.
			if (response.isSuccessful()) {
				try {
					String responseData = response.body().string();
					JSONObject json = new JSONObject(responseData);
					// A missing key throws into the catch; for example, {"status":"1","msg":"ok"}
					// with no data ends in code 3, not 1.
					String status = json.getString("status");
					String msg = json.getString("msg");
					String data = json.getString("data");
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
					// If the exception came before result was assigned, result still holds the
					// previous callback's text, or null on first use, which concatenation prints
					// as null.
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}
				}
			} else {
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
