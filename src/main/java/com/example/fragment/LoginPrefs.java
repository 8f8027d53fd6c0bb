/*
 * Wraps the savelogin shared preferences file, which holds the login id, password, remember flag
 * and auto-login flag. It also has static helpers that turn resource names into ids at run time.
 * The constructor opens the file through a package context of the app's own package; if that
 * throws, the stack trace is printed and prefs and editor stay null. Each setter commits at once,
 * so a LoginPrefs opened later reads the new value.
 */
package com.example.fragment;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs

{
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	public LoginPrefs(Context context) {
		try {
			prefs = context.createPackageContext(context.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences(
					"savelogin", Context.MODE_MULTI_PROCESS);

			editor = prefs.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each helper calls Resources.getIdentifier with the app's own package and a resource type,
	 * returning 0 when no resource of that type has the name.
	 */
	public static int getLayoutId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "string",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "style",
				context.getPackageName());
	}

	public static int getViewId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "id",
				context.getPackageName());
	}

	public static int getStyleableId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "styleable",
				context.getPackageName());
	}

	public final String getPasswd() {
		// "0" is the default when nothing is saved; LoginDialogFragmen.onResume compares the id
		// against it.
		return this.prefs.getString("passwd", "0");
	}

	public final void setPasswd(String passwd) {
		this.editor.putString("passwd", passwd);
		this.editor.commit();
	}

	public final void setRemember(boolean remember) {
		this.editor.putBoolean("Remember", remember);
		this.editor.commit();
	}

	public final String getLoginId() {
		return this.prefs.getString("Loginid", "0");
	}

	public final void setLoginId(String loginId) {
		this.editor.putString("Loginid", loginId);
		this.editor.commit();
	}

	public final void setSelfLogin(boolean selfLogin) {
		// isSelfLogin reads this same key string, so the two must change together.
		this.editor.putBoolean("SlefLogin", selfLogin);
		this.editor.commit();
	}

	public final boolean isSelfLogin() {
		return this.prefs.getBoolean("SlefLogin", false);
	}

	public final boolean isRemember() {
		return this.prefs.getBoolean("Remember", false);
	}

}
