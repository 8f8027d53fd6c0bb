/*
 * Holds one game gift pack as plain strings: id, title, icon address, content, start and end time,
 * total count and used count. Nothing is parsed or checked here, so times and counts stay text
 * until a caller converts them. Serialization comes from BeanBase.
 */
package com.telvalin.entity;

/**
 * 游戏礼包 (count, usecount: whole numbers as text)
 */
public class Gamepack extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String icon_png;
	private String content;
	private String starttime;
	private String endtime;
	/**
	 * Both counts need parsing before any arithmetic; text that isn't a number fails at that step,
	 * not here.
	 */
	private String count;
	private String usecount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUsecount() {
		return usecount;
	}

	public void setUsecount(String usecount) {
		this.usecount = usecount;
	}
}
