/*
 * Sends a modifyphone form with username, phone and phonecode through StatusPost; nothing is
 * stored, so each call's result reaches only its own listener.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import android.content.Context;

/**
 * 更换绑定手机
 */
public class ChangePhone {
	private static ChangePhone changePhone;

	public static ChangePhone getInstance() {
		if (changePhone == null) {
			changePhone = new ChangePhone();
		}
		return changePhone;
	}

	public void post(Context context, String username, String phone, String phonecode,
			CallBackListener callBackListener) {
		StatusPost.post(StatusPost.form(context, "modifyphone").add("username", username).add("phone", phone)
				.add("phonecode", phonecode), callBackListener);
	}
}
