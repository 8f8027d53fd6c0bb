/*
 * Holds the order being paid as mutable fields: player name and code, external order number,
 * subject, order detail, price, activity id, balance, agent sign and an int pay type. Every field
 * has a plain getter and setter and nothing is checked. App keeps one instance in orderMsgUtil,
 * and tools.OrderMsgUtil extends this class unchanged.
 */
package com.telvalin.tools;

/**
 * 订单信息
 */
public class OrderMsgUtil {
	private String playname;
	private String playcode;
	private String exOrderNo;
	private String subject;
	private String mhtOrderDetail;
	/**
	 * Price and balance stay text; parse them before any arithmetic.
	 */
	private String price;
	private String activityid;
	private String balance;
	private String agentSign;
	/**
	 * The only non-string field; it holds 0 until set.
	 */
	private int payType;

	public String getPlayname() {
		return playname;
	}

	public void setPlayname(String playname) {
		this.playname = playname;
	}

	public String getPlaycode() {
		return playcode;
	}

	public void setPlaycode(String playcode) {
		this.playcode = playcode;
	}

	public String getExOrderNo() {
		return exOrderNo;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMhtOrderDetail() {
		return mhtOrderDetail;
	}

	public void setMhtOrderDetail(String mhtOrderDetail) {
		this.mhtOrderDetail = mhtOrderDetail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAgentSign() {
		return agentSign;
	}

	public void setAgentSign(String agentSign) {
		this.agentSign = agentSign;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
