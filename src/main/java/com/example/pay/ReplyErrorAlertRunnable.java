/*
 * Shows the reply-error message in a modal alert on the owner's activity; only the dismiss
 * listener reports the result. It needs the activity's UI thread.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ReplyErrorAlertRunnable implements Runnable {
	PaymentCallback owner;

	ReplyErrorAlertRunnable(PaymentCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.activity);
		builder.setTitle(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "system_notity")));
		builder.setMessage(owner.owner.resultMessage);
		builder.setPositiveButton(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "OK")), new ReplyErrorButtonClickListener(this));
		builder.setOnDismissListener(new ReplyErrorAlertDismissListener(this));
		AlertDialog alert = builder.create();
		// Only outside touches are blocked; the back key closes the alert and fires the dismiss
		// listener.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
