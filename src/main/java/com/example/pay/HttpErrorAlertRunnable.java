/*
 * Shows a modal alert with the stored message on the owner's activity and leaves the result report
 * to the dismiss listener. It must run on the activity's UI thread.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class HttpErrorAlertRunnable implements Runnable {
	PaymentCallback owner;

	HttpErrorAlertRunnable(PaymentCallback paymentCallback) {
		owner = paymentCallback;
	}

	@Override
	public final void run() {
		AlertDialog.Builder buider = new AlertDialog.Builder(owner.owner.activity);
		buider.setTitle(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "system_notity")));
		buider.setMessage(owner.owner.resultMessage);
		buider.setPositiveButton(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "OK")), new HttpErrorButtonClickListener(this));
		buider.setOnDismissListener(new HttpErrorAlertDismissListener(this));
		AlertDialog alert = buider.create();
		// Outside touches are ignored; a back-key cancel still dismisses and so still reports.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
