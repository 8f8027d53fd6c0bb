/*
 * Holds one pushed message as strings: title, update time, read flag and address. The read state
 * is text, not a boolean, so any check has to compare strings.
 */
package com.telvalin.entity;

/**
 * 推送消息 (isread "1": read)
 */
public class Messages extends BeanBase {
	private static final long serialVersionUID = 1L;
	private String title;
	private String updatetime;
	private String isread;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
