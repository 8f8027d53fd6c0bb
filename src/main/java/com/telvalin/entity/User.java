/*
 * Holds a user's profile as Strings on top of BeanBase: name, last login time, VIP name and grade,
 * signature, contact details, avatar, unread-message count, balance, region and login token. Every
 * value, numbers included, stays unparsed text, and objects are built empty and filled through
 * setters. toString prints all fifteen fields, token included.
 */
package com.telvalin.entity;

/**
 * 用户
 * 
 */
public class User extends BeanBase {
	/**
	 * The explicit id stops the JVM from deriving one from the class shape, so field edits do not
	 * by themselves break reading older serialized data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 登陆返回后的用户名
	 */
	private String name;
	/**
	 * 最后登陆时间
	 */
	private String lastlogindate;
	/**
	 * vip名称
	 */
	private String vipname;
	/**
	 * 个性签名
	 */
	private String selfsign;
	/**
	 * VIP等级
	 */
	private String vipgradle;
	/**
	 * 电子邮件
	 */
	private String e_mail;
	/**
	 * 头像
	 */
	private String head_png;

	/**
	 * 手机号
	 */
	private String m_phone;
	/**
	 * 未读消息数
	 */
	private String unreadmsg;
	/**
	 * QQ号码
	 */
	private String qq;
	/**
	 * 余额
	 */
	private String balance;

	/**
	 * 省份
	 */
	private String province;

	/**
	 * 城市
	 */
	private String city;

	/**
	 * 区域
	 */
	private String area;
	
	 /**
	 * 登录token
	 */
	private String token;
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastlogindate() {
		return lastlogindate;
	}

	public void setLastlogindate(String lastlogindate) {
		this.lastlogindate = lastlogindate;
	}

	public String getVipname() {
		return vipname;
	}

	public void setVipname(String vipname) {
		this.vipname = vipname;
	}

	public String getSelfsign() {
		return selfsign;
	}

	public void setSelfsign(String selfsign) {
		this.selfsign = selfsign;
	}

	public String getVipgradle() {
		return vipgradle;
	}

	public void setVipgradle(String vipgradle) {
		this.vipgradle = vipgradle;
	}

	public String getE_mail() {
		return e_mail;
	}

	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}

	public String getHead_png() {
		return head_png;
	}

	public void setHead_png(String head_png) {
		this.head_png = head_png;
	}

	public String getM_phone() {
		return m_phone;
	}

	public void setM_phone(String m_phone) {
		this.m_phone = m_phone;
	}

	/**
	 * The unread count is text; parse it before comparing or adding, and expect null before a
	 * setter runs.
	 */
	public String getUnreadmsg() {
		return unreadmsg;
	}

	public void setUnreadmsg(String unreadmsg) {
		this.unreadmsg = unreadmsg;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * Balance is stored as given, with no numeric or currency handling in this class.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * Holds the login token as passed in; this class never clears or checks it.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Name appears after balance rather than first, so readers of logs should not expect field
		// order.
		return "User [lastlogindate=" + lastlogindate + ", vipname=" + vipname
				+ ", selfsign=" + selfsign + ", vipgradle=" + vipgradle
				+ ", e_mail=" + e_mail + ", head_png=" + head_png
				+ ", m_phone=" + m_phone + ", unreadmsg=" + unreadmsg + ", qq="
				+ qq + ", balance=" + balance + ", name=" + name + ", province="
				+ province + ", city=" + city + ", area=" + area + ", token=" + token + "]";
	}

}
