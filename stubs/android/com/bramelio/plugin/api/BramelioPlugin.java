// Stand-in for the payment plug-in's entry point: no payment is made here; pay() answers unpaid ("01") on the main looper unless a test calls setPaid(true).
package com.bramelio.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public class BramelioPlugin {
	private static final BramelioPlugin instance = new BramelioPlugin();
	private static volatile boolean paid;
	private ReceivePayResult receiver;

	public static BramelioPlugin getInstance() {
		return instance;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public void init(Activity activity) {
	}

	public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
		this.receiver = receiver;
		return this;
	}

	public void pay(String signedPreSignMessage) {
		final ReceivePayResult r = receiver;
		final ResponseParams params = new ResponseParams();
		params.respCode = paid ? "00" : "01";
		params.errorCode = paid ? "" : "unpaid";
		params.respMsg = paid ? "支付成功" : "订单未支付";
		if (r != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				r.onBramelioTransResult(params);
			}
		});
	}
}
