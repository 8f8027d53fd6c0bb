/*
 * Builds and sends a signed deposit POST that also carries a Type field, through one process-wide
 * instance. getInstance stores the Context in a static field that later metadata lookups read, so
 * it must run before submitOtherDeposit. The server's reply goes through OtherDepositCallback to
 * the static globalListener, so setGlobalListener should be called before submitting. The per-call
 * ZYPayResultListener is told only of failures raised locally, always with code 4.
 */
package com.example.pay;

import QuadaRa.RequestCallback;
import QuadaRa.ZYPayResultListener;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

import tools.SystemUtil;

public final class OtherDepositRequest {
	private static OtherDepositRequest instance = null;

	private static Context appContext;

	private String url = null;

	/**
	 * Shared by every call and read by OtherDepositCallback when the response or network failure
	 * arrives; while null, those results go nowhere.
	 */
	static RequestCallback globalListener = null;

	/**
	 * Notified only of exceptions thrown before the request is queued, never of the server's
	 * reply.
	 */
	private ZYPayResultListener payListener;

	private Callback callback;

	private OtherDepositRequest() {
		callback = new OtherDepositCallback(this);
	}

	public static OtherDepositRequest getInstance(Context context) {
		// Replaces the static context on every call, even when the instance already exists.
		appContext = context;
		if (instance == null) {
			instance = new OtherDepositRequest();
		}
		return instance;
	}

	/**
	 * 生成存款请求参数
	 */
	private RequestBody buildRequestBody(String playCode, String exOrderNo, String subject, String price, String agentSign, String type) {
		// Keeps this value if hashing throws, and that value is then written into the form's
		// merchantSign field.
		String merchantSignStr = "0";
		String appId = SystemUtil.getMetaData(appContext, "APPID");
		String merchantId = SystemUtil.getMetaData(appContext, "MERCHANTID");
		String merchantAppId = SystemUtil.getMetaData(appContext, "MERCHANTAPPID");

		StringBuilder merchantSign = new StringBuilder();
		// Type is sent in the form but is not part of the signed input. For example 10, 20, 30, p,
		// o1, s and 1.00 hash 102030po1s1.00 whatever the type is.
		merchantSign.append(merchantId).append(merchantAppId).append(appId).append(playCode).append(exOrderNo).append(subject).append(price);
		try {
			merchantSignStr = SystemUtil.getInstance().md5(merchantSign.toString());
		} catch (Exception e) {
			if (payListener != null) {
				payListener.onFailure(4, "e=" + e + " merchantSign=" + merchantSignStr);
			}
			if (globalListener != null) {
				globalListener.onRequestFailed(null, e);
			}
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Same fields as the plain deposit, with Type added last; Version is fixed at 4.
		RequestBody body = builder.add("merchantId", merchantId).add("merchantAppId", merchantAppId).add("appId", appId).add("playcode", playCode).add("exOrderNo", exOrderNo)
				.add("subject", subject).add("price", price).add("agentSign", agentSign).add("merchantSign", merchantSignStr).add("Version", "4").add("Type", type)
				.build();

		return body;
	}

	public static void setGlobalListener(RequestCallback globalListener) {
		OtherDepositRequest.globalListener = globalListener;
	}

	/**
	 * 存款
	 */

	public final void submitOtherDeposit(String playCode, String exOrderNo, String subject, String price, String agentSign, String type, ZYPayResultListener payListener) {
		this.payListener = payListener;
		url = "http://sdk.paygate.example:8030/Api/OtherDeposit.ashx";
		try {
			SystemUtil.getMetaData(appContext, "APPID");
			SystemUtil.getMetaData(appContext, "MERCHANTID");
			SystemUtil.getMetaData(appContext, "MERCHANTAPPID");
			OkHttpClient client = new OkHttpClient();
			// A fresh client with a three-second connect limit is built for each request.
			client.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
			RequestBody requestBody = buildRequestBody(playCode, exOrderNo, subject, price, agentSign, type);
			Request request = new Request.Builder().url(url).post(requestBody).build();
			// enqueue returns at once; the reply arrives later on an OkHttp background thread
			// through callback.
			client.newCall(request).enqueue(callback);
		} catch (Exception e) {
			if (payListener != null) {
				payListener.onFailure(4, "e=" + e.toString());
			}
			if (globalListener != null) {
				globalListener.onRequestFailed(null, e);
			}
		}
	}
}
