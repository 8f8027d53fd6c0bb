/*
 * Posts a form asking the server for gifts tied to a game id, then passes the raw response or the
 * failure to a listener the caller supplies. Callers get the one lazily created instance from
 * getInstance and call post. post stores the listener, builds the form through getRequestBody and
 * enqueues the call, and the shared callback forwards the result later. Because the listener lives
 * in a field, a second post replaces the target for a call still in flight.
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

public class Giftbygameid {
	private RequestBody formBody;
	private String url;
	private RegisterBackListener registerBackListener;
	private static Giftbygameid giftbygameid;

	private Giftbygameid() {
	}

	public static Giftbygameid getInstance() {
		if (giftbygameid == null) {
			giftbygameid = new Giftbygameid();
		}
		return giftbygameid;
	}

	public void post(Context context, String gameid,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// The path appended to the service address is empty, so the request goes to
		// Tools.SERVICE_IP as it stands.
		url = "";

		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new client is built on each post, and each connection gets 5000 ms to open.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, gameid, ime)).build();
		final Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once, and the callback runs later on an OkHttp worker thread, not the
		// Android main thread.
		call.enqueue(callback);

	}

	/**
	 * username is sent only when the stored user name is non-empty. With no name the form has five
	 * fields; otherwise it has six, with username second.
	 */
	private RequestBody getRequestBody(Context context, String gameid,
			String ime) {
		// 登陆之后返回的 username
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder()
					.add("type", "giftbygameid")
					.add("gameid", gameid)
					.add("version", "1")
					.add("ime", ime)
					.add("agentcode",
							Tools.getSign(context)).build();
		} else {
			formBody = new FormEncodingBuilder()
					.add("type", "giftbygameid")
					.add("username",
							SharePreferencesUtils.getUser(context).getName())
					.add("gameid", gameid)
					.add("version", "1")
					.add("ime", ime)
					.add("agentcode",
							Tools.getSign(context)).build();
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
				registerBackListener.onSucceed(response);
			}

		}

	};
}
