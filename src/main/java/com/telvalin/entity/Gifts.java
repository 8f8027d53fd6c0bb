/*
 * Holds one gift-package record as Strings, building on BeanBase. It has only getters and setters,
 * with no value-taking constructor and no toString of its own, so it prints through whatever
 * toString it inherits.
 */
package com.telvalin.entity;

/**
 * 礼包
 */
public class Gifts extends BeanBase{
	
	
	private static final long serialVersionUID = 1L;
	/** 礼包Id */
	private String r_id;
	/** 游戏Id */
	private String gameid;
	/** 标题 */
	private String title;
	/** 游戏图标 */
	private String icon_png;
	/** 礼包数量 */
	private String countgift;
	/** 添加时间 */
	private String am_addtime;
	
	public String getR_id() {
		return r_id;
	}
	public void setR_id(String r_id) {
		this.r_id = r_id;
	}
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon_png() {
		return icon_png;
	}
	public void setIcon_png(String icon_png) {
		this.icon_png = icon_png;
	}
	/**
	 * The count is kept as text; parse it before doing arithmetic.
	 */
	public String getCountgift() {
		return countgift;
	}
	public void setCountgift(String countgift) {
		this.countgift = countgift;
	}
	/**
	 * Stored as an unparsed string with no date handling.
	 */
	public String getAm_addtime() {
		return am_addtime;
	}
	public void setAm_addtime(String am_addtime) {
		this.am_addtime = am_addtime;
	}
	
	
}
