/*
 * Fetches a user's info by token, posting a form to the service and handing the raw reply to the
 * caller's RegisterBackListener. post stores the listener in the singleton, builds the body and
 * enqueues the call on a new OkHttpClient. The callback forwards the outcome from OkHttp's
 * background thread to the listener stored by the latest post.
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
import com.telvalin.tools.Version;
import com.telvalin.quadara.RegisterBackListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class UserInfo {
	private String url;
	private static UserInfo useinfo;
	private RegisterBackListener registerBackListener;
	private UserInfo() {
	}
	public static UserInfo getInstance() {
		if (useinfo == null) {
			useinfo = new UserInfo();
		}
		return useinfo;
	}
	
	public void post(Context context, String token,RegisterBackListener registerBackListener) {
		this.registerBackListener=registerBackListener;
		url = "";
		try {
			// The suffix is empty, so the URL is Tools.SERVICE_IP alone.
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);

		final Request request = new Request.Builder()
				.url(url)
				.post(getRequestBody(context, token))
				.build();
		final Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}
	private RequestBody getRequestBody(Context context, String token) {
			// The version comes from Version.getVersion for this request type and is turned into
			// text by the empty-string concatenation, rather than being a fixed "1". The IMEI is
			// read here instead of in post.
			RequestBody formBody = new FormEncodingBuilder()
					.add("type", "userinfobytoken")
					.add("token", token)
					.add("version", ""+Version.getVersion("userinfobytoken"))
					.add("ime", Tools.getInstance().getIMEI(context))
					.add("agentcode", Tools.getSign(context))
					.build();
		return formBody;

	}
	
	// 用于回调返回结果
	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if(registerBackListener!=null){
				registerBackListener.onFailure(request,e);
			}
			
		}

		// Non-successful HTTP replies are passed on through onSucceed as well, so the listener has
		// to check the status.
		@Override
		public void onResponse(Response response) throws IOException {
			if(registerBackListener!=null){
				registerBackListener.onSucceed(response);
			}

		}
	};
}
