/*
 * Sends a game search to the service as a form POST and hands the raw reply to the caller's
 * RegisterBackListener. post reads the device IMEI, builds the body through getRequestBody, and
 * enqueues the call on a fresh OkHttpClient, so the outcome arrives on an OkHttp background
 * thread. The callback forwards to whichever listener the most recent post stored, since every
 * call shares the singleton's registerBackListener field.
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

public class SearchGame {
	private String url;
	private static SearchGame searchgame;
	private RegisterBackListener registerBackListener;
	private RequestBody formBody;

	private SearchGame() {
	}
	/**
	 * Creates the shared instance on first use and returns that same object on every later call.
	 */
	public static SearchGame getInstance() {
		if (searchgame == null) {
			searchgame = new SearchGame();
		}
		return searchgame;
	}
	public void post(Context context, String searchkey,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		// The suffix is empty, so the request URL ends up being Tools.SERVICE_IP alone.
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// Only the connect phase is capped, at 5000 ms; read and write keep the client defaults.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, searchkey, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String searchkey,
			String ime) {
		// A stored user with an empty name counts as anonymous and the username field is left out;
		// otherwise the two bodies match. Results are always the first page of up to 10, with an
		// empty gametype.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder()
					.add("type", "game")
					.add("searchkey", searchkey)
					.add("gametype", "")
					.add("version", "1")
					.add("ime", ime)
					.add("pageindex", "1")
					.add("pagesize", "10")
					.add("agentcode", Tools.getSign(context))
					.build();
		} else {
			formBody = new FormEncodingBuilder()
					.add("type", "game")
					.add("username",SharePreferencesUtils.getUser(context).getName())
					.add("searchkey", searchkey)
					.add("gametype", "")
					.add("version", "1")
					.add("ime", ime)
					.add("pageindex", "1")
					.add("pagesize", "10")
					.add("agentcode", Tools.getSign(context))
					.build();
		}

		return formBody;

	}

	/**
	 * Failure and response are passed through unparsed, so reading the body and checking the HTTP
	 * status are left to the listener.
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
