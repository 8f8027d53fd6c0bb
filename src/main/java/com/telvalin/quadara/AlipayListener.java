/*
 * Callback that receives a payment result as an integer code and a message.
 */
package com.telvalin.quadara;

public interface AlipayListener {
	void alipayResult(int code, String msg);
}
