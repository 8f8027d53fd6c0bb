/*
 * Serializable value object for one game record. Every field is a String, including the flags and
 * the download count, so no parsing or validation happens here. It can be built empty and filled
 * through setters, or filled at once through the twelve-argument constructor, and toString prints
 * every field.
 */
package com.telvalin.entity;

import java.io.Serializable;

/**
 * 游戏
 */
public class Game implements Serializable {
	/**
	 * Fixed explicitly so serialized objects keep loading after edits that would change the
	 * JVM-computed id; changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 游戏Id
	 */
	private String id;
	/**
	 * 游戏名称
	 */
	private String name;
	/**
	 * 是否是最新游戏
	 */
	private String isnew;
	/**
	 * 是否有礼包
	 */
	private String ishavegift;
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
	 * 游戏介绍
	 */
	private String desc;
	/**
	 * 下载地址
	 */
	private String downurl;
	/**
	 * 图标
	 */
	private String icon_png;
	/**
	 * 游戏类型Id
	 */
	private String gametypeid;
	/**
	 * 游戏类型名称
	 */
	private String gametypename;
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public Game(){}
	
	/**
	 * Arguments follow field order, and all twelve are Strings, so swapping two still compiles and
	 * stores values in the wrong fields.
	 */
	public Game(String id, String name, String isnew, String ishavegift,
			String ishot, String downcount, String size, String desc,
			String downurl, String icon_png, String gametypeid,
			String gametypename) {
		super();
		this.id = id;
		this.name = name;
		this.isnew = isnew;
		this.ishavegift = ishavegift;
		this.ishot = ishot;
		this.downcount = downcount;
		this.size = size;
		this.desc = desc;
		this.downurl = downurl;
		this.icon_png = icon_png;
		this.gametypeid = gametypeid;
		this.gametypename = gametypename;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getIshavegift() {
		return ishavegift;
	}

	public void setIshavegift(String ishavegift) {
		this.ishavegift = ishavegift;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	/**
	 * The count stays text; callers that need a number must parse it and cope with null or
	 * non-numeric content.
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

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

	@Override
	public String toString() {
		// String concatenation renders unset fields as the text null rather than throwing.
		return "Game [id=" + id + ", name=" + name + ", isnew=" + isnew
				+ ", ishavegift=" + ishavegift + ", ishot=" + ishot
				+ ", downcount=" + downcount + ", size=" + size + ", desc="
				+ desc + ", downurl=" + downurl + ", icon_png=" + icon_png
				+ ", gametypeid=" + gametypeid + ", gametypename="
				+ gametypename + "]";
	}
	
					
}
