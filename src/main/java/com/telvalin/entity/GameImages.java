/*
 * Holds one text field, piclist, unsplit; a caller that needs single addresses must split it.
 */
package com.telvalin.entity;

/**
 * 游戏截图 (piclist: addresses, comma separated)
 */
public class GameImages extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String piclist;

	public String getPiclist() {
		return piclist;
	}

	public void setPiclist(String piclist) {
		this.piclist = piclist;
	}
}
