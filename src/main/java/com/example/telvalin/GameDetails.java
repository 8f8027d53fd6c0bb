/*
 * Requests the details of one game by id and passes the raw OkHttp outcome to a
 * RegisterBackListener. post reads the IMEI, stores the listener, builds the url and enqueues the
 * call on a new OkHttpClient. The callback forwards failures and responses unchanged, so the
 * listener interprets the status and body. The form includes a username only when one is stored on
 * the device.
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

public class GameDetails {
	private static GameDetails gamedetails;
	private String url;
	/**
	 * Held in a field so callback can reach it; the last post call sets who receives the reply.
	 */
	private RegisterBackListener registerBackListener;
	/**
	 * Replaced on each call by getRequestBody.
	 */
	private RequestBody formBody;

	private GameDetails() {
	}

	public static GameDetails getInstance() {
		if (gamedetails == null) {
			gamedetails = new GameDetails();
		}
		return gamedetails;

	}

	/**
	 * The username argument is passed on, but getRequestBody sends the stored name in its place.
	 */
	public void post(Context context, String username, String gameid, RegisterBackListener registerBackListener) {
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
		Request request = new Request.Builder().url(url).post(getRequestBody(context, username, gameid, ime)).build();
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
			// Non-2xx replies also reach onSucceed, so the listener must test isSuccessful before
			// reading the body.
			if (registerBackListener != null) {
				registerBackListener.onSucceed(response);
			}
		}

	};

	private RequestBody getRequestBody(Context context, String username, String gameid, String ime) {
		// With no stored name, the username key is omitted and only the type, gameid, version, ime
		// and agentcode fields are sent.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder().add("type", "gamedetails").add("gameid", gameid).add("version", "1")
					.add("ime", ime).add("agentcode", Tools.getSign(context)).build();
		} else {
			formBody = new FormEncodingBuilder().add("type", "gamedetails")
					.add("username", SharePreferencesUtils.getUser(context).getName()).add("gameid", gameid)
					.add("version", "1").add("ime", ime).add("agentcode", Tools.getSign(context)).build();
		}

		return formBody;
	}

}
