/*
 * Sends a modifyemail form with username, email and emailcode through StatusPost; nothing is
 * stored, so results reach only the listener passed in.
 */
package com.example.telvalin;

import QuadaRa.CallBackListener;

import android.content.Context;

/**
 * 绑定邮箱
 */
public class ChangeEmail {
	private static ChangeEmail changeEmail;

	public static ChangeEmail getInstance() {
		if (changeEmail == null) {
			changeEmail = new ChangeEmail();
		}
		return changeEmail;
	}

	public void post(Context context, String username, String email, String emailcode,
			CallBackListener callBackListener) {
		StatusPost.post(StatusPost.form(context, "modifyemail").add("username", username).add("email", email)
				.add("emailcode", emailcode), callBackListener);
	}
}
