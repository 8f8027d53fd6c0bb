package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class RetryAlertRunnable implements Runnable {
	PaymentCallback owner;

	RetryAlertRunnable(PaymentCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.context);
		builder.setTitle(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "system_notity")));
		builder.setMessage(owner.owner.message);
		builder.setPositiveButton(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "OK")), new RetryButtonClickListener(this));
		builder.setOnDismissListener(new RetryAlertDismissListener(this));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
