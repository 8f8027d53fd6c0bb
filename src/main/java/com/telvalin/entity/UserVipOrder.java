/*
 * Holds one user's VIP record as Strings over BeanBase: record id, user name, VIP grade and name,
 * game name and game icon. Values are set through setters without checks.
 */
package com.telvalin.entity;

/**
 * 用户VIP
 */
public class UserVipOrder extends BeanBase {
	private static final long serialVersionUID = 1L;
	/** 用户vip ID */
	private String orderbyid;
	/** 用户名 */
	private String username;
	/** VIP等级 */
	private String vipgradle;
	/** VIP名称 */
	private String vipname;
	/** 游戏名称 */
	private String gamename;
	/** 游戏图标 */
	private String ico_png;
	public String getOrderbyid() {
		return orderbyid;
	}
	public void setOrderbyid(String orderbyid) {
		this.orderbyid = orderbyid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getVipgradle() {
		return vipgradle;
	}
	public void setVipgradle(String vipgradle) {
		this.vipgradle = vipgradle;
	}
	public String getVipname() {
		return vipname;
	}
	public void setVipname(String vipname) {
		this.vipname = vipname;
	}
	public String getGamename() {
		return gamename;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	/**
	 * The field here is ico_png, while the other entities name their icon field icon_png.
	 */
	public String getIco_png() {
		return ico_png;
	}
	public void setIco_png(String ico_png) {
		this.ico_png = ico_png;
	}
	
	@Override
	public String toString() {
		// Prints the six fields declared here, not BeanBase state; unset ones show as null.
		return "UserVipOrder [orderbyid=" + orderbyid + ", username="
				+ username + ", vipgradle=" + vipgradle + ", vipname="
				+ vipname + ", gamename=" + gamename + ", ico_png=" + ico_png
				+ "]";
	}
	
	
}
