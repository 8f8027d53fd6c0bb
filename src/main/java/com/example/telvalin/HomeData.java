/*
 * Posts a form that requests home-screen data and passes the response or the failure to a
 * listener. getInstance lazily creates one shared instance. post saves the listener in a field,
 * builds the form with getRequestBody and enqueues the request. The shared callback then reports
 * to whatever listener that field holds when the reply arrives. The form also reports the app's
 * local version as sysver.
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

public class HomeData {
	private RequestBody formBody;
	private String url;
	private RegisterBackListener registerBackListener;
	private static HomeData homeData;

	private HomeData() {
	}

	public static HomeData getInstance() {
		if (homeData == null) {
			homeData = new HomeData();
		}
		return homeData;
	}

	public void post(Context context,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// The appended path is empty, so the request is posted straight to Tools.SERVICE_IP.
		url = "";

		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	/**
	 * The stored user name decides whether username is included. An empty name gives five fields
	 * (type, version, ime, agentcode, sysver), and a non-empty one adds username after type.
	 */
	private RequestBody getRequestBody(Context context, String ime) {
		// 登陆之后返回的 username
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			// sysver is read from Tools.localVersion on every call, so the value sent always
			// reflects the installed app.
			formBody = new FormEncodingBuilder().add("type",
					"homedata")
					.add("version", "1")
					.add("ime", ime)
					.add("agentcode", Tools.getSign(context))
					.add("sysver", Tools.localVersion(context)).build();
		} else {
			formBody = new FormEncodingBuilder().add("type",
					"homedata")
					.add("username", SharePreferencesUtils.getUser(context).getName())
					.add("version", "1")
					.add("ime", ime).add("agentcode", Tools.getSign(context))
					.add("sysver", Tools.localVersion(context)).build();
		}
		return formBody;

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
			// 向监听者返回响应信息
			if (registerBackListener != null) {
				// OkHttp treats every HTTP reply as a response, including non-2xx status codes.
				// The listener must check the status itself and read the body.
				registerBackListener.onSucceed(response);
			}

		}

	};
}
