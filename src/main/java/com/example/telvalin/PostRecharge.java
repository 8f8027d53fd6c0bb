/*
 * Sends a deposit (recharge) order as a signed form to the service base address and hands the raw
 * OkHttp response to a static BackListener. getInstance stores the context used for the device
 * fields, setCallBackListener installs the receiver, and postRecharge builds the body and enqueues
 * the call. Errors thrown while building are reported to both the ZYPayResultListener with code 4
 * and the BackListener with a null request.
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
import com.telvalin.utils.MultiUtils;
import com.telvalin.quadara.BackListener;
import com.telvalin.quadara.ZYPayResultListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Posts a "depositorder" recharge request; the response is passed on to the BackListener.
 */
public class PostRecharge {
	private static PostRecharge postRecharge = null;
	/**
	 * Static and replaced by every getInstance call, so the body uses the most recently passed
	 * context; getInstance must run before postRecharge.
	 */
	private static Context context;
	/**
	 * Static: one receiver serves all requests, so installing a new one also redirects responses
	 * for calls already in flight.
	 */
	private static BackListener callBackListener;
	private ZYPayResultListener zyListener; 

	private PostRecharge() {

	}

	public static PostRecharge getInstance(Context context) {
		PostRecharge.context = context;
		if (postRecharge == null) {
			postRecharge = new PostRecharge();
		}
		return postRecharge;
	}

	public void setCallBackListener(BackListener callBackListeners) {
		callBackListener = callBackListeners;
	}

	private String url = null;

	public void postRecharge(String playcode, String exOrderNo, String subject,
			String price, String agentSign,String activityid,String balance,  ZYPayResultListener zyListener) {
		this.zyListener=zyListener;
		url = Tools.SERVICE_IP;
		try {
			OkHttpClient mOkHttpClient = new OkHttpClient();
			// Connect timeout is 5 s here, against 3 s in PostRechargePP.
			mOkHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
			RequestBody formBody = getRequestBody(
					playcode, exOrderNo,
					subject, price, agentSign,activityid,balance);
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Call call = mOkHttpClient.newCall(request);
			call.enqueue(callback);
		} catch (Exception e) {
			if (zyListener != null) {
				zyListener.onFailure( 4, "e=" + e.toString());
			}
			if (callBackListener != null) {
				callBackListener.onFailure(null, e);
			}
		}
	}

	private RequestBody getRequestBody(String username, String exOrderNo, String subject,
			String price, String agentSign,String activityid,String balance
			 ) {
		// Stays "0" if hashing throws; both listeners are then told, yet the body is still built
		// and sent with this value.
		String merchantSign = "0";
		StringBuilder content = new StringBuilder();
		// The digest covers exOrderNo, price, activityid and balance, concatenated in this order
		// with no separators; it is sent as agentsign.
		content.append(exOrderNo).append(price).append(activityid).append(balance);
		try {
			merchantSign = Tools.getInstance().getMD5(content.toString());
		} catch (Exception e) {
			if (zyListener != null) {
				zyListener.onFailure( 4, "e=" + e + " merchantSign="
						+ merchantSign);
			}
			if (callBackListener != null) {
				callBackListener.onFailure(null, e);
			}
		}
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", "depositorder").add("username", username)
				.add("exorderno", exOrderNo).add("subject", subject)
				.add("price", price).add("activityid", activityid)
				.add("balance", balance)
				.add("agentsign", merchantSign)
				.add("version", String.valueOf(1))
				.add("ime", Tools.getInstance().getIMEI(context))
				.add("agentcode", MultiUtils.getSign(context))
				.add("sysver", Tools.localVersion(context)).build();
		return formBody;
	}
	
	 private Callback callback = new Callback() {

	        @Override
	        public void onFailure(Request request, IOException e) {

	            if(callBackListener!=null){
	                callBackListener.onFailure(request,e);
	            }
	        }

	        @Override
	        public void onResponse(final Response response) throws IOException {

	            if(callBackListener!=null){
	                // The unread Response is passed on, so the listener must read or close its
	                // body.
	                callBackListener.onSucceed(response);
	            }
	        }

	    };
}
