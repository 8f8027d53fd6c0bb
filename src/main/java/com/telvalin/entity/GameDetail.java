/*
 * Holds the detail fields of one game as Strings on top of whatever BeanBase provides. It carries
 * the same fields as Game except the id, in a different order. Unlike Game it has no all-field
 * constructor, so instances are built empty and filled through setters.
 */
package com.telvalin.entity;

/**
 * 游戏详细信息
 *
 */
public class GameDetail extends BeanBase{
	
	
	/**
	 * The explicit id keeps serialized forms compatible across edits that would alter a computed
	 * one.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 游戏名称
	 */
	private String name;
	/**
	 * 是否新游戏
	 */
	private String isnew;
	/**
	 * 是否热门
	 */
	private String ishot;
	/**
	 * 下载次数
	 */
	private String downcount;
	/**
	 * 大小
	 */
	private String size;
	/**
	 * 游戏类型Id
	 */
	private String gametypeid;
	/**
	 * 游戏类型名称
	 */
	private String gametypename;
	/**
	 * 是否有礼包
	 */
	private String ishavegift;
	/**
	 * 游戏介绍
	 */
	private String desc;
	/**
	 * 下载地址
	 */
	private String downurl;
	/**
	 * 图片地址
	 */
	private String icon_png;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIsnew() {
		return isnew;
	}
	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}
	public String getIshot() {
		return ishot;
	}
	public void setIshot(String ishot) {
		this.ishot = ishot;
	}
	/**
	 * Returned as stored text with no numeric parsing.
	 */
	public String getDowncount() {
		return downcount;
	}
	public void setDowncount(String downcount) {
		this.downcount = downcount;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getGametypeid() {
		return gametypeid;
	}
	public void setGametypeid(String gametypeid) {
		this.gametypeid = gametypeid;
	}
	public String getGametypename() {
		return gametypename;
	}
	public void setGametypename(String gametypename) {
		this.gametypename = gametypename;
	}
	public String getIshavegift() {
		return ishavegift;
	}
	public void setIshavegift(String ishavegift) {
		this.ishavegift = ishavegift;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * Kept as plain text; nothing here checks that it is a well-formed address.
	 */
	public String getDownurl() {
		return downurl;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public String getIcon_png() {
		return icon_png;
	}
	public void setIcon_png(String icon_png) {
		this.icon_png = icon_png;
	}
	
	@Override
	public String toString() {
		// Prints only the fields declared here; state inherited from BeanBase is left out because
		// super.toString is not called.
		return "GameDetail [name=" + name + ", isnew=" + isnew + ", ishot="
				+ ishot + ", downcount=" + downcount + ", size=" + size
				+ ", gametypeid=" + gametypeid + ", gametypename="
				+ gametypename + ", ishavegift=" + ishavegift + ", desc="
				+ desc + ", downurl=" + downurl + ", icon_png=" + icon_png
				+ "]";
	}
	
}
