/*
 * Holds one home ad picture as two strings, the picture address and a target address, with plain
 * accessors.
 */
package com.telvalin.entity;

/**
 * 首页广告图
 */
public class Image extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String pic_png;
	private String url;

	public String getPic_png() {
		return pic_png;
	}

	public void setPic_png(String pic_png) {
		this.pic_png = pic_png;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
