/*
 * Static helpers that keep the user profile, a first-launch flag, a keywords string and a gift
 * list, each in its own preferences file. The user is also cached in a static field: setUser
 * writes all fields and replaces the cache, and getUser fills the cache from storage. Gifts are
 * stored as one Gson JSON string and read back as a typed list.
 */
package com.telvalin.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvalin.entity.Gifts;
import com.telvalin.entity.User;

import java.util.List;

public class SharePreferencesUtils {

	/**
	 * Shared by every caller in the process; getUser creates and fills it, and setUser replaces
	 * it.
	 */
	private static User user;
	/***
	 * 存储用户基本信息
	 */
	private static final String basicUserInfoSharedPerferencesKey = "basicUserInfoSharedPerferencesKey";

	/**
	 * Commits synchronously. The user must be non-null, since every field is read from it.
	 */
	public static void setUser(Context context, User user) {
		SharedPreferences basicinfo = context.getSharedPreferences(
				basicUserInfoSharedPerferencesKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = basicinfo.edit();
		et.putString("lastlogindate", user.getLastlogindate());
		et.putString("vipname", user.getVipname());
		et.putString("selfsign", user.getSelfsign());
		et.putString("vipgradle", user.getVipgradle());
		et.putString("e_mail", user.getE_mail());
		et.putString("head_png", user.getHead_png());
		et.putString("m_phone", user.getM_phone());
		et.putString("unreadmsg", user.getUnreadmsg());
		// The QQ and balance values are stored under the keys "m_qq" and "m_balance", which
		// getUser reads back.
		et.putString("m_qq", user.getQq());
		et.putString("m_balance", user.getBalance());
		et.putString("name", user.getName());
		et.putString("province", user.getProvince());
		et.putString("city", user.getCity());
		et.putString("area", user.getArea());
		et.putString("token", user.getToken());
		et.commit();
		// Caching after the commit lets getUser return this same object without reading storage.
		SharePreferencesUtils.user = user;
	}

	/***
	 * 获取用户基本信息
	 */
	public static User getUser(Context context) {
		if (user == null) {
			user = new User();
		}
		// The cache is refilled from storage only while its phone is empty. After a phone is
		// loaded, later calls return the cached object, which setUser replaces.
		if (TextUtils.isEmpty(user.getM_phone())) {
			SharedPreferences basicinfo = context.getSharedPreferences(
					basicUserInfoSharedPerferencesKey, Context.MODE_PRIVATE);
			// Missing keys read as "", so an empty file yields a User whose string fields are all
			// empty.
			String m_phone = basicinfo.getString("m_phone", "");
			String lastlogindate = basicinfo.getString("lastlogindate", "");
			String vipname = basicinfo.getString("vipname", "");
			String selfsign = basicinfo.getString("selfsign", "");
			String vipgradle = basicinfo.getString("vipgradle", "");
			String e_mail = basicinfo.getString("e_mail", "");
			String head_png = basicinfo.getString("head_png", "");
			String unreadmsg = basicinfo.getString("unreadmsg", "");
			String qq = basicinfo.getString("m_qq", "");
			String balance = basicinfo.getString("m_balance", "");
			String name = basicinfo.getString("name", "");
			String province = basicinfo.getString("province", "");
			String city = basicinfo.getString("city", "");
			String area = basicinfo.getString("area", "");
			String token = basicinfo.getString("token", "");
			user.setM_phone(m_phone);
			user.setLastlogindate(lastlogindate);
			user.setVipname(vipname);
			user.setSelfsign(selfsign);
			user.setVipgradle(vipgradle);
			user.setE_mail(e_mail);
			user.setHead_png(head_png);
			user.setUnreadmsg(unreadmsg);
			user.setQq(qq);
			user.setBalance(balance);
			user.setName(name);
			user.setProvince(province);
			user.setCity(city);
			user.setArea(area);
			user.setToken(token);
		}
		return user;
	}

	/***
	 * 存储boolean型数据
	 * **/
	public static boolean isFirstComming(Context context) {
		SharedPreferences isFirstComming = context.getSharedPreferences(
				"isFirstComming", Context.MODE_PRIVATE);
		// Defaults to true when the flag was never written, so launches report true until
		// setIsFirstComming(false) is called.
		return isFirstComming.getBoolean("isFirstComming", true);
	}

	public static void setIsFirstComming(Context context, boolean isFirstComming) {
		SharedPreferences isFirstCommings = context.getSharedPreferences(
				"isFirstComming", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = isFirstCommings.edit();
		et.putBoolean("isFirstComming", isFirstComming);
		et.commit();
	}

	/***
	 * 存储热词
	 * **/
	public static void setkeywords(Context context, String keywords) {

		SharedPreferences preference = context.getSharedPreferences("keywords",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// Overwrites any earlier value; only one keywords string is kept.
		editor.putString("keywords", keywords);
		editor.commit();
	}

	public static String getkeywords(Context context) {
		SharedPreferences preference = context.getSharedPreferences("keywords",
				Context.MODE_PRIVATE);
		String keywords = preference.getString("keywords", "");
		return keywords;
	}

	/***
	 * 存储Gifts
	 */
	public static void setgifts(Context context, List<Gifts> gifts) {
		// A null or empty list leaves the stored value unchanged, so getgifts keeps returning the
		// earlier list.
		if (gifts != null && gifts.size() > 0) {
			Gson gson = new Gson();
			String strJson = gson.toJson(gifts);
			SharedPreferences preference = context.getSharedPreferences(
					"gifts", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("gifts", strJson);
			editor.commit();
		}
	}

	public static List<Gifts> getgifts(Context context) {
		SharedPreferences preference = context.getSharedPreferences("gifts",
				Context.MODE_PRIVATE);
		// Returns "" when nothing has been stored.
		String strJson = preference.getString("gifts", "");
		List<Gifts> gifts;
		if (strJson == null) {
			gifts = null;
		} else {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass captures the generic type List<Gifts>, so Gson
			// builds Gifts elements.
			gifts = gson.fromJson(strJson, new TypeToken<List<Gifts>>() {
			}.getType());
		}
		return gifts;
	}
}
