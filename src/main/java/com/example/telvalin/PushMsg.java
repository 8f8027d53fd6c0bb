/*
 * Asks the service for push messages for this device and forwards the raw OkHttp response to a
 * RegisterBackListener. post reads the IMEI, builds a form tagged "getpushmsg" and enqueues it.
 * The form carries the saved user name only when one is stored in preferences. The listener is
 * held on the shared instance and replaced by each call.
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
 * 
 * @ClassName: PushMsg
 * 
 */
public class PushMsg {
	private static PushMsg pushmsg;
	/**
	 * Replaced on each post, so responses for earlier calls still in flight reach the newest
	 * listener.
	 */
	private RegisterBackListener registerBackListener;
	private String url;
	/**
	 * Holds the last built form and is overwritten on every call.
	 */
	private com.squareup.okhttp.RequestBody formBody;

	private PushMsg() {
	}

	public static PushMsg getInstance() {
		if (pushmsg == null) {
			pushmsg = new PushMsg();
		}
		return pushmsg;
	}

	/**
	 * 
	 * @Title: post
	 * @param context
	 * @param username
	 * @param registerBackListener
	 */
	public void post(final Context context, String username,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		this.registerBackListener = registerBackListener;

		// The path part is empty, so the request goes to the service base address itself.
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, username, ime)).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String username, String ime) {
		// The name sent is the one saved in preferences; when it is empty, the username field is
		// left out entirely.
		if(StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())){
		formBody = new FormEncodingBuilder()
				.add("type", "getpushmsg")
				.add("version", "1").add("ime", ime)
				.add("agentcode", Tools.getSign(context)).build();
		}else{
			formBody = new FormEncodingBuilder()
			.add("type", "getpushmsg")
			.add("username", SharePreferencesUtils.getUser(context).getName())
			.add("version", "1").add("ime", ime)
			.add("agentcode", Tools.getSign(context)).build();
			}
		return formBody;
	}

	private Callback callback = new Callback() {

		@Override
		public void onResponse(final Response response) throws IOException {
			if (registerBackListener != null) {

				// The response is forwarded unread, so the listener must consume or close its
				// body.
				registerBackListener.onSucceed(response);
			}
		}

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerBackListener != null) {
				registerBackListener.onFailure(request, e);
			}
		}

	};

}
