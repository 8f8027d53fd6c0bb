/*
 * Sends the game-section request as an asynchronous form POST and passes the raw server response
 * to the caller's RegisterBackListener without parsing it. One lazily created instance holds the
 * listener, the target address and the last built form body. post stores the listener, builds the
 * body through getRequestBody, which adds the username only when one is saved, and enqueues the
 * call. The call's callback forwards the failure or the response to the stored listener.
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

/**
 * 游戏栏目接口
 * 
 */
public class GameHome {
	private static GameHome gamehome = null;
	private RequestBody formBody;

	private GameHome() {
	}

	/**
	 * Every caller gets the same instance, so each post overwrites the listener and url fields
	 * that replies still in flight will use.
	 */
	public static GameHome getInstance() {
		if (gamehome == null) {
			gamehome = new GameHome();
		}
		return gamehome;
	}

	private String url;

	public void post(final Context context, String username,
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
		// Only the connect phase is capped at 5 seconds; reads and writes keep the client
		// defaults.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String username,
			String ime) {
		// Guests send no username field; otherwise both branches send the same type, version, ime
		// and agentcode values.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder().add("type", "gamehome")
					.add("version", "1")
					.add("ime", ime).add("agentcode", Tools.getSign(context))
					.build();
		} else {
			formBody = new FormEncodingBuilder().add("type", "gamehome")
					.add("username", SharePreferencesUtils.getUser(context).getName()).add("version", "1")
					.add("ime", ime).add("agentcode", Tools.getSign(context))
					.build();
		}
		return formBody;
	}

	// 服务器返回数据
	private RegisterBackListener registerBackListener;

	/**
	 * Runs on OkHttp's worker thread, not the caller's; with a null listener both outcomes are
	 * dropped.
	 */
	private Callback callback = new Callback() {
		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}
		}
	};

}
