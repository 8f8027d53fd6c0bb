/*
 * Posts a boundphone form with username, password, phone and phonecode through StatusPost. The
 * singleton holds no state, so each call builds a fresh form starting with StatusPost.form's
 * common fields.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import android.content.Context;

/**
 * 绑定手机: binds a phone to the account after checking its password and the phone's code.
 */
public class BoundPhone {
	private static BoundPhone boundPhone;

	public static BoundPhone getInstance() {
		if (boundPhone == null) {
			boundPhone = new BoundPhone();
		}
		return boundPhone;
	}

	public void post(Context context, String username, String pwd, String phone, String phonecode,
			CallBackListener callBackListener) {
		StatusPost.post(StatusPost.form(context, "boundphone").add("username", username).add("pwd", pwd)
				.add("phone", phone).add("phonecode", phonecode), callBackListener);
	}
}
