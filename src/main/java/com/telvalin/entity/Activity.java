/*
 * Holds one recharge activity as text: id, name, begin and end price, return discount and user
 * type, each with a plain getter and setter and no checks. Serialization comes from BeanBase.
 * Prices and discount stay strings, so comparing or computing with them needs parsing first, and
 * text that isn't a number fails there.
 */
package com.telvalin.entity;

/**
 * 充值活动
 */
public class Activity extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String activityid;
	private String activityname;
	private String beginprice;
	private String endprice;
	private String returndiscount;
	private String usertype;

	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getBeginprice() {
		return beginprice;
	}

	public void setBeginprice(String beginprice) {
		this.beginprice = beginprice;
	}

	public String getEndprice() {
		return endprice;
	}

	public void setEndprice(String endprice) {
		this.endprice = endprice;
	}

	public String getReturndiscount() {
		return returndiscount;
	}

	public void setReturndiscount(String returndiscount) {
		this.returndiscount = returndiscount;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
}
