/*
 * Holds five image address strings for home page entries and an update time, all as plain Strings.
 * Objects are built empty and filled through setters. No field is checked or parsed, and toString
 * prints all six in field order.
 */
package com.telvalin.entity;

/**
 * 主页 图标地址
 */
public class Homelinkicon extends BeanBase
{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 礼包
	 */
	private String gift_png_url;

	/**
	 * 我要回钱
	 */
	private String returnMoney_png_url;

	/**
	 * 连续签到
	 */
	private String sumscore_png_url;

	/**
	 * 消息
	 */
	private String msg_png_url;

	/**
	 * 游戏
	 */
	private String game_png_url;

	/**
	 * 更新时间
	 */
	private String updatetime;

	public String getGift_png_url() {
		return gift_png_url;
	}

	/**
	 * Setters store whatever is passed, null included, with no check.
	 */
	public void setGift_png_url(String gift_png_url) {
		this.gift_png_url = gift_png_url;
	}

	public String getReturnMoney_png_url() {
		return returnMoney_png_url;
	}

	public void setReturnMoney_png_url(String returnMoney_png_url) {
		this.returnMoney_png_url = returnMoney_png_url;
	}

	public String getSumscore_png_url() {
		return sumscore_png_url;
	}

	public void setSumscore_png_url(String sumscore_png_url) {
		this.sumscore_png_url = sumscore_png_url;
	}

	public String getMsg_png_url() {
		return msg_png_url;
	}

	public void setMsg_png_url(String msg_png_url) {
		this.msg_png_url = msg_png_url;
	}

	/**
	 * The update time is returned as stored text; no date parsing or comparison happens here.
	 */
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getGame_png_url() {
		return game_png_url;
	}

	public void setGame_png_url(String game_png_url) {
		this.game_png_url = game_png_url;
	}

	/**
	 * Unset fields appear as the text null in the output.
	 */
	@Override
	public String toString() {
		return "Homelinkicon [gift_png_url=" + gift_png_url
				+ ", returnMoney_png_url=" + returnMoney_png_url
				+ ", sumscore_png_url=" + sumscore_png_url + ", msg_png_url="
				+ msg_png_url + ", game_png_url=" + game_png_url
				+ ", updatetime=" + updatetime + "]";
	}

}
