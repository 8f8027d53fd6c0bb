/*
 * Stores login settings (password, login id, and remember-me and auto-login flags) in the
 * "savelogin" preferences file. The constructor opens the file once and keeps one Editor. Every
 * setter writes through it and commits at once, so the value is on disk when the setter returns.
 */
package com.example.telvalin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;

	@SuppressLint("InlinedApi")
	public SharePreferenceUtil(Context context) {
		try {
			// MODE_MULTI_PROCESS lets other processes of the app reread the file. If this step
			// throws, sp and editor stay null.
			this.sp = context.createPackageContext(context.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences(
					"savelogin", Context.MODE_MULTI_PROCESS);
			this.editor = sp.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	public String getPasswd() {
		// A password that was never set reads as "0", as does the login id; unset flags read as
		// false.
		return sp.getString("passwd", "0");
	}

	public void setLoginId(String id) {
		editor.putString("Loginid", id);
		editor.commit();
	}

	public String getLoginId() {
		return sp.getString("Loginid", "0");
	}

	public void setRemember(boolean isRemember) {
		editor.putBoolean("Remember", isRemember);
		editor.commit();
	}
	public boolean getSlefLogin() {
		return sp.getBoolean("SlefLogin", false);
	}
	public void setSlefLogin(boolean isSlefLogin) {
		editor.putBoolean("SlefLogin", isSlefLogin);
		editor.commit();
	}
	public boolean getRemember() {
		return sp.getBoolean("Remember", false);
	}

	public void removeKey(String key) {
		editor.remove(key);
		editor.commit();
	}

	public void clear() {
		// This removes every key in the file, not only the ones these setters write.
		editor.clear();
		editor.commit();
	}

}
