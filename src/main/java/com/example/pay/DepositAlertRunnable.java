package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class DepositAlertRunnable implements Runnable {
	PaymentCallback owner;

	DepositAlertRunnable(PaymentCallback paymentCallback) {
		owner = paymentCallback;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.context);
		builder.setTitle(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "system_notity")));
		builder.setMessage(owner.owner.message);
		builder.setPositiveButton(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "OK")), new DepositButtonClickListener(this));
		builder.setOnDismissListener(new DepositAlertDismissListener(this));
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
