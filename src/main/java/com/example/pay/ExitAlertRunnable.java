package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ExitAlertRunnable implements Runnable {
	PaymentCallback owner;

	ExitAlertRunnable(PaymentCallback paymentCallback) {
		owner = paymentCallback;
	}

	@Override
	public final void run() {
		AlertDialog.Builder buider = new AlertDialog.Builder(owner.owner.activity);
		buider.setTitle(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "system_notity")));
		buider.setMessage(owner.owner.resultMessage);
		buider.setPositiveButton(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "OK")), new ExitButtonClickListener(this));
		buider.setOnDismissListener(new ExitAlertDismissListener(this));
		AlertDialog alert = buider.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
