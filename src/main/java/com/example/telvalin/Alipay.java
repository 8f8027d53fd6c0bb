/*
 * Runs payment in two steps. alipay() stores the activity, dialog and listener, then asks
 * PostRecharge to create the order. backListener receives that reply and, when the status is "1",
 * passes the last data element's payinfo to PayTask on a new thread. act and progressDialog are
 * static and overwritten by each call.
 */
package com.example.telvalin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvalin.alipay.PayResult;
import com.telvalin.tools.OrderMsgUtil;
import com.telvalin.quadara.BackListener;
import com.telvalin.quadara.ZYPayResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付宝支付: posts the "depositorder" request, then pays its order string with PayTask.
 */
public class Alipay {
	private static Alipay alipay = null;
	/**
	 * The payment thread reads this when it starts, so a later alipay() call can change which
	 * activity it uses.
	 */
	private static Activity act;
	private static ProgressDialog progressDialog;
	private ZYPayResultListener zyListener;

	private Alipay() {
	}

	public static Alipay getInstance() {
		if (alipay == null) {
			alipay = new Alipay();
		}
		return alipay;
	}

	public void alipay(Activity act, OrderMsgUtil orderMsgUtil, ZYPayResultListener zyListener,
			ProgressDialog progressDialog) {
		Alipay.act = act;
		Alipay.progressDialog = progressDialog;
		this.zyListener = zyListener;
		PostRecharge postRecharge = PostRecharge.getInstance(act);
		// Set before posting, so the order reply is delivered to backListener.
		postRecharge.setCallBackListener(backListener);
		postRecharge.postRecharge(orderMsgUtil.getPlaycode(), orderMsgUtil.getExOrderNo(), orderMsgUtil.getSubject(),
				orderMsgUtil.getPrice(), orderMsgUtil.getAgentSign(), orderMsgUtil.getActivityid(),
				orderMsgUtil.getBalance(), zyListener);
	}

	private BackListener backListener = new BackListener() {

		@Override
		public void onFailure(Request request, Exception e) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// With a request the URL is reported, otherwise the exception text.
			failure("支付失败！原因PostRecharge:" + (request != null ? request.url() : e));
		}

		@Override
		public void onSucceed(Response response) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(response.body().string());
				// A status other than "1" fails here; a missing status key throws and is reported
				// by the catch below.
				if (!jsonObject.getString("status").equals("1")) {
					failure("支付失败！原因PostRecharge:" + jsonObject.getString("msg"));
					return;
				}
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Example: a data array of three orders uses index 2; an empty array gives index
				// -1, which throws and ends in failure.
				final String payInfo = jsonArray.getJSONObject(jsonArray.length() - 1).getString("payinfo");
				// PayTask.pay blocks until payment finishes, so it runs off the calling thread;
				// both listener calls below come from this new thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 调用支付接口，获取支付结果
						String resultStatus = new PayResult(new PayTask(act).pay(payInfo)).getResultStatus();
						// Any result status other than this one goes to failure together with the
						// status text.
						if (TextUtils.equals(resultStatus, "9000")) {
							if (zyListener != null) {
								zyListener.onSucceed("支付成功!");
							}
						} else {
							failure("交易状态:支付失败!\n状态码:" + resultStatus);
						}
					}
				}).start();
			} catch (Exception e) {
				failure("支付失败！原因PostRecharge:" + e);
			}
		}
	};

	/**
	 * Every failure uses code 1; without a listener nothing is reported.
	 */
	private void failure(String result) {
		if (zyListener != null) {
			zyListener.onFailure(1, result);
		}
	}
}
