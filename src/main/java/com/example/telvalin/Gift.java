/*
 * Loads one page of the gift list, ten entries per page, by POSTing a form with a search key, a
 * page index and a fixed sort type. The unparsed response goes to a RegisterBackListener. post
 * stores the listener in the shared singleton, getRequestBody adds the username only when one is
 * saved, and the enqueued callback forwards the failure or the response to the stored listener.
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
 * 礼包列表接口
 * 
 */
public class Gift {
	private static Gift gift = null;
	private RequestBody formBody;

	private Gift() {
	}

	public static Gift getInstance() {
		if (gift == null) {
			gift = new Gift();
		}
		return gift;
	}

	private String url;

	/**
	 * page is sent as pageindex next to a fixed pagesize of 10, so a caller that wants the next
	 * page must increment page itself.
	 */
	public void post(final Context context, String page, String searchkey,
			RegisterBackListener registerBackListener) {
		String ime = Tools.getInstance().getIMEI(context);
		// Replaces the listener of any earlier post whose reply is still pending.
		this.registerBackListener = registerBackListener;
		this.url = "";
		try {
			url = Tools.SERVICE_IP + url;
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
		final Request request = new Request.Builder().url(url)
				.post(getRequestBody(context, page, searchkey, ime))
				.build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(callback);

	}

	private RequestBody getRequestBody(Context context, String page,
			String searchkey, String ime) {
		// Guest requests omit username; otherwise both bodies carry the same fields, with
		// orderbytype fixed at 2.
		if (StringUtil.isEmpty(SharePreferencesUtils.getUser(context).getName())) {
			formBody = new FormEncodingBuilder().add("type", "gift")
					.add("searchkey", searchkey).add("orderbytype", "2")
					.add("version", "1").add("ime", ime)
					.add("pageindex", page).add("pagesize", "10")
					.add("agentcode", Tools.getSign(context)).build();
		} else {
			formBody = new FormEncodingBuilder().add("type", "gift")
					.add("username", SharePreferencesUtils.getUser(context).getName()).add("searchkey", searchkey)
					.add("orderbytype", "2").add("version", "1")
					.add("ime", ime).add("pageindex", page)
					.add("pagesize", "10").add("agentcode", Tools.getSign(context))//分页条数是10
					.build();
		}
		return formBody;
	}

	// 服务器返回数据
	private RegisterBackListener registerBackListener;

	/**
	 * Runs on OkHttp's worker thread; with a null listener the result is dropped.
	 */
	private Callback callback = new Callback() {
		@Override
		public void onFailure(com.squareup.okhttp.Request request, IOException e) {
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
