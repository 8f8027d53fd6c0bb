/*
 * Holds one gift pack the user has received: id, game id, title, icon address, content, the pack's
 * code, start and end times, and the time it was received. Every field is a plain string with a
 * matching getter and setter, serializable through BeanBase, and nothing is checked here.
 */
package com.telvalin.entity;

/**
 * 我的礼包
 */
public class Mygifts extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String id;
	private String gameid;
	private String title;
	private String icon_png;
	private String content;
	/**
	 * The pack's code exactly as given, kept apart from id and gameid.
	 */
	private String code;
	private String starttime;
	private String endtime;
	/**
	 * When the user got the pack, separate from the pack's own start and end times.
	 */
	private String gettime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getGettime() {
		return gettime;
	}

	public void setGettime(String gettime) {
		this.gettime = gettime;
	}
}
