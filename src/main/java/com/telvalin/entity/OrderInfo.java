/*
 * Holds one recharge order: order number, subject, amount, user name, pay info, jhappId, notify
 * address and add time, all strings. Subject, amount and username have setters only, so this class
 * never reads them back, though as non-transient fields they stay part of the serialized object.
 */
package com.telvalin.entity;

/**
 * 充值订单
 */
public class OrderInfo extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String orderno;
	private String subject;
	private String amount;
	private String username;
	private String payInfo;
	private String jhappId;
	private String notify_url;
	private String addTime;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public String getJhappId() {
		return jhappId;
	}

	public void setJhappId(String jhappId) {
		this.jhappId = jhappId;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
