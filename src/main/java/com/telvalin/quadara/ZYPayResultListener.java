/*
 * Payment outcome callback: an order id on success, or an error code and message on failure.
 */
package com.telvalin.quadara;

public abstract interface ZYPayResultListener {
	public abstract void onSucceed(String orderId);

	public abstract void onFailure(int code,String error);
}
