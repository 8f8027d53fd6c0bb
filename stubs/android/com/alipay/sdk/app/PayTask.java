// Stand-in for Alipay's PayTask: no payment is made here, so it answers unpaid (4000) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once here, while the real pay call blocks until the user finishes in Alipay.
	 */
	public String pay(String orderInfo) {
		return paid ? "resultStatus={9000};memo={支付成功};result={}" : "resultStatus={4000};memo={订单未支付};result={}";
	}
}
