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
		AlertDialog.Builder buider = new AlertDialog.Builder(owner.owner.context);
		buider.setTitle(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "system_notity")));
		buider.setMessage(owner.owner.message);
		buider.setPositiveButton(owner.owner.context.getString(LoginPrefs.getStringId(owner.owner.context, "OK")), new ExitButtonClickListener(this));
		buider.setOnDismissListener(new ExitAlertDismissListener(this));
		AlertDialog alert = buider.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
