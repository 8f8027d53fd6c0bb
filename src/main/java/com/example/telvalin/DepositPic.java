/*
 * Posts a depositpic request and hands the raw OkHttp outcome to a RegisterBackListener without
 * reading the reply. post builds the url, stores the listener and enqueues the call on a new
 * OkHttpClient. The callback forwards onFailure and onResponse unchanged, so the listener checks
 * the status and reads the body itself. getRequestBody adds a username only when a user name is
 * stored on the device.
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
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.utils.StringUtil;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class DepositPic {
	private static DepositPic depositpic;
	private String url;
	/**
	 * Read by the callback when the reply arrives, so the most recent post call decides who is
	 * told.
	 */
	private RegisterBackListener registerBackListener;
	/**
	 * Rebuilt on every call by getRequestBody.
	 */
	private RequestBody formBody;

	private DepositPic() {
	}

	public static DepositPic getInstance() {
		if (depositpic == null) {
			depositpic = new DepositPic();
		}
		return depositpic;

	}

	public void post(Context context, String username, RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// 设置连接超时时间为5秒
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(url).post(getRequestBody(context, username, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);
	}

	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			// Every reply, including a non-2xx code such as 500, arrives at onSucceed; the
			// listener must test isSuccessful.
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}
		}

	};

	private RequestBody getRequestBody(Context context, String username, String ime) {
		// The test uses the name held by SharePreferencesUtils, but the value sent is the username
		// argument; with no stored name, the username key is left out entirely.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder().add("type", "depositpic").add("version", "1").add("ime", ime)
					.add("agentcode", Tools.getSign(context)).build();
		} else {
			formBody = new FormEncodingBuilder().add("type", "depositpic").add("username", username).add("version", "1")
					.add("ime", ime).add("agentcode", Tools.getSign(context)).build();
		}

		return formBody;
	}

}
