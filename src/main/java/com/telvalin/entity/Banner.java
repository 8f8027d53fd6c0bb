/*
 * Holds one home banner as two strings, the picture address and the address tied to it, with plain
 * getters and setters.
 */
package com.telvalin.entity;

/**
 * 首页轮播图
 */
public class Banner extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String pic_url;
	private String redirect_url;

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
}
