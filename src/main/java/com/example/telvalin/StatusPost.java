/*
 * Serves the account-form classes. form() starts a builder with the fields every request shares.
 * post() sends it on OkHttp's async queue with a 5-second connect timeout and maps the reply to a
 * result code. Results arrive on OkHttp's worker thread. onResult is called without a null check,
 * so the listener must not be null.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.tools.Tools;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Posts a form to the server and reports through onResult: 1 for status "1" and 0 for other
 * statuses, both with msg; 3 for network failure, non-2xx HTTP or unreadable JSON.
 */
class StatusPost {

	static void post(FormEncodingBuilder form, final CallBackListener callBackListener) {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// 设置连接超时时间为5秒
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(Tools.SERVICE_IP).post(form.build()).build();
		mOkHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				// The text joins the service URL and the exception.
				callBackListener.onResult(3, request.url().toString() + " e=" + e.toString());
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Non-2xx replies are reported before the body is read; for example a 500 reply
				// gives 3 with its code and message.
				if (!response.isSuccessful()) {
					callBackListener.onResult(3, "返回码：" + response.code() + "  message：" + response.message());
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response.body().string());
					// Example: a body with status "1" and msg "ok" gives (1, "ok"); status "0"
					// gives 0 with its msg; a body lacking msg throws and becomes 3.
					callBackListener.onResult(jsonObject.getString("status").equals("1") ? 1 : 0,
							jsonObject.getString("msg"));
				} catch (Exception e) {
					callBackListener.onResult(3, e.toString());
				}
			}
		});
	}

	static FormEncodingBuilder form(android.content.Context context, String type) {
		// version is fixed at "1" here, while ActivityName asks Version for its number.
		return new FormEncodingBuilder().add("type", type).add("ime", Tools.getInstance().getIMEI(context))
				.add("version", "1").add("agentcode", Tools.getSign(context));
	}
}
