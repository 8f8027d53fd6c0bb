/*
 * Holds the recharge page picture's address as one string, with a plain getter and setter.
 */
package com.telvalin.entity;

/**
 * 充值页图片
 */
public class RechargeImage extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
