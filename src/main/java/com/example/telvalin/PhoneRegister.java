/*
 * Sends a phone registration form by asynchronous HTTP POST and passes the raw response or failure
 * to a RegisterBackListener. register() gathers the device IP and IMEI through Tools, builds the
 * form in getRequestBody() and enqueues the call; callback forwards the outcome to the listener
 * stored in a static field.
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

public class PhoneRegister {
	private static PhoneRegister register = null;
	/**
	 * Static, so each register() call replaces the listener for any request still pending.
	 */
	private static RegisterBackListener registerListener;
	private String url;

	private PhoneRegister() {
	}

	public static PhoneRegister getInstance() {
		if (register == null) {
			register = new PhoneRegister();
		}
		return register;
	}

	public void register(Context context, String phone, String phonecode,
			String pwd, RegisterBackListener registerListener) {
		String ip = Tools.getInstance().getIP(context);
		String ime = Tools.getInstance().getIMEI(context);
		PhoneRegister.registerListener = registerListener;
		url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClient mOkHttpClient = new OkHttpClient();
		// Only the connect timeout is set, to 5 seconds; read and write timeouts keep OkHttp's
		// defaults.
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder()
				.url(url)
				.post(getRequestBody(context, phone, phonecode, pwd, ip, ime))
				.build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once and OkHttp runs callback on its own worker thread, so the
		// listener must post to the UI thread itself.
		call.enqueue(callback);
	}

	private RequestBody getRequestBody(Context context, String phone,
			String phonecode, String pwd, String ip, String ime) {
		RequestBody formBody = new FormEncodingBuilder().add("type", "phoneregister")
				.add("phone", phone).add("phonecode", phonecode)
				.add("pwd", pwd).add("agentcode", Tools.getSign(context))
				.add("ip", ip).add("ime", ime).add("version", "1")
				.add("sysver", Tools.localVersion(context)).build();
		return formBody;
	}

	private Callback callback = new Callback() {

		@Override
		public void onFailure(Request request, IOException e) {
			if (registerListener != null) {
				registerListener.onFailure(request, e);
			}
		}

		@Override
		public void onResponse(Response response) throws IOException {
			if (registerListener != null) {
				registerListener.onSucceed(response);
			}
		}
	};

}
