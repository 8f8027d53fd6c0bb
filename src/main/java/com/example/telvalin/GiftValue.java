/*
 * Fetches the details of one gift by id for the saved user by POSTing a form. The JSON reply is
 * reduced to a result code and a string for a CallBackListener. post stores the listener in the
 * shared singleton and enqueues the call, and the callback parses status, msg and data. Code 1
 * carries data when status is "1", code 0 carries msg otherwise, and code 3 reports a network
 * failure, a non-2xx reply or a parse error.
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

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 一级礼包详情
 * 
 */
public class GiftValue {
	private static GiftValue giftvalue = null;
	private CallBackListener callBackListener;

	private GiftValue() {
	}

	public static GiftValue getInstance() {
		if (giftvalue == null) {
			giftvalue = new GiftValue();
		}
		return giftvalue;
	}

	private String url;

	public void post(final Context context, String giftid,
			CallBackListener callBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		// A later post replaces this listener even if this request's reply has not arrived yet.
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
				.post(getRequestBody(context, giftid, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String giftid,
			String ime) {
		// Unlike the list request, there is no guest branch here: username is always added from
		// the saved user.
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", "giftvalue").add("username", SharePreferencesUtils.getUser(context).getName())
				.add("giftid", giftid).add("version", "1")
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
					// result is assigned only when a listener exists, so with a null listener it
					// keeps its old value.
					if (status.equals("1")) {
						if (callBackListener != null) {
							result = data;
							callBackListener.onResult(1, result);
						}
					} else {
						if (callBackListener != null) {
							result = msg;
							callBackListener.onResult(0, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// result is whatever an earlier callback left, because this method assigns it
					// only after all three keys parse; for example, a reply missing data reports
					// the url, the old text, then the exception.
					result = url + result + "," + e.toString();
					if (callBackListener != null) {
						callBackListener.onResult(3, result);
					}
				}
			} else {
				// string() is not called on this path, so the body is closed explicitly before the
				// HTTP code and reason are reported with code 3.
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
