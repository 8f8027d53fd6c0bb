/*
 * Fetches the current device's messages by POSTing a form that carries only the IMEI, version and
 * agent code, and hands the unparsed response to a RegisterBackListener. Each post stores its
 * listener in the shared singleton. The enqueued callback then forwards either the failure or the
 * response to that stored listener.
 */
package com.example.telvalin;

import android.content.Context;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 获取自己所有的消息
 * 
 */
public class GetMsg {
	private static GetMsg getmsg = null;
	private RegisterBackListener registerBackListener;

	private GetMsg() {
	}

	public static GetMsg getInstance() {
		if (getmsg == null) {
			getmsg = new GetMsg();
		}
		return getmsg;
	}

	private String url;

	public void post(final Context context,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		this.url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	/**
	 * No username field is added; the device is identified only by ime and agentcode.
	 */
	private RequestBody getRequestBody(Context context, String ime) {
		RequestBody formBody = new FormEncodingBuilder().add("type", "getmsg")
				.add("ime", ime).add("version", "1")
				.add("agentcode", Tools.getSign(context)).build();
		return formBody;
	}

	/**
	 * Callbacks run on OkHttp's worker thread, and they report to whichever listener the last post
	 * stored.
	 */
	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		// The response is forwarded whatever its HTTP status, so the listener also sees non-2xx
		// replies.
		@Override
		public void onResponse(Response response) throws IOException {
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}
		}
	};

}
