/*
 * Requests one page of games filtered by game type, posting a form to the service and handing the
 * raw reply to the caller's RegisterBackListener. post gathers the IMEI, stores the listener in
 * the singleton, builds the body and enqueues the call on a new OkHttpClient. The shared callback
 * field then forwards the outcome from OkHttp's worker thread. Unlike a plain game search, the
 * search key is always empty and the caller picks the page.
 */
package com.example.telvalin;

import android.content.Context;

import com.bramelio.plugin.utils.StringUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.telvalin.tools.SharePreferencesUtils;
import com.telvalin.tools.Tools;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SearchGameType {
	private String url;
	private static SearchGameType searchgametype;
	private RegisterBackListener registerBackListener;
	private RequestBody formBody;

	private SearchGameType() {
	}

	/**
	 * Creates the instance on first use and returns it on every later call.
	 */
	public static SearchGameType getInstance() {
		if (searchgametype == null) {
			searchgametype = new SearchGameType();
		}
		return searchgametype;
	}

	/**
	 * pageindex is sent exactly as given, so the caller passes it as text such as "2". Each page
	 * asks for up to 10 entries through the fixed pagesize.
	 */
	public void post(Context context, String gametype, String pageindex,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;
		url = "";
		try {
			// Appending the empty suffix leaves the URL equal to Tools.SERVICE_IP.
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, gametype, pageindex, ime))
				.build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String gametype,
			String pageindex, String ime) {

		// An empty stored user name sends the request without a username field; any other name is
		// added after type.
		if (StringUtils.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder()
					.add("type", "game")
					.add("searchkey", "")
					.add("gametype", gametype)
					.add("version", "1")
					.add("ime", ime)
					.add("pageindex", pageindex)
					.add("pagesize", "10")
					.add("agentcode", Tools.getSign(context))
					.build();
		} else {
			formBody = new FormEncodingBuilder()
					.add("type", "game")
					.add("username",SharePreferencesUtils.getUser(context).getName())
					.add("searchkey", "")
					.add("gametype", gametype)
					.add("version", "1")
					.add("ime", ime)
					.add("pageindex", pageindex)
					.add("pagesize", "10")
					.add("agentcode", Tools.getSign(context))
					.build();
		}

		return formBody;

	}

	// 用于回调返回结果
	private Callback callback = new Callback() {

		// Failures such as a connect that runs past 5000 ms arrive here and are passed on
		// unchanged.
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
