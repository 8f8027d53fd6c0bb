/*
 * Serializable holder for one order's details: order number, product id and name, amount, notify
 * URL and a prepared payment order string. Each is a plain String with a matching getter and
 * setter.
 */
package tools;

import java.io.Serializable;

public final class OrderInfo2 implements Serializable {
	private String alipayOrderInfo;

	private String orderNo;

	private String notifyUrl;

	private String productName;

	/**
	 * The amount is kept as text; no setter parses or checks a value, so null or any format passes
	 * through unchanged.
	 */
	private String amount;

	private String productId;

	public final String getProductId() {
		return this.productId;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public final String getNotifyUrl() {
		return this.notifyUrl;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final String getAlipayOrderInfo() {
		return this.alipayOrderInfo;
	}

	public final void setAlipayOrderInfo(String alipayOrderInfo) {
		this.alipayOrderInfo = alipayOrderInfo;
	}

	public final String getProductName() {
		return this.productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final String getAmount() {
		return this.amount;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getOrderNo() {
		return this.orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
