/*
 * Shows the alert used when handling a successful Bramelio deposit reply throws, carrying the
 * payer's resultMessage. Its OK button just closes it, and FailDismissListener passes the result
 * to the payer's listener as it goes. Touches outside the dialog do not close it.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class FailDialogTask implements Runnable {
	BramelioCallback owner;

	FailDialogTask(final BramelioCallback callback) {
		owner = callback;
	}

	@Override
	public final void run() {
		AlertDialog dialog = new AlertDialog.Builder(BramelioPayer.activity)
		.setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity,
				"system_notity"))).setMessage(owner.owner.resultMessage)
		.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new FailDialogClickListener(this))
		.setOnDismissListener(new FailDismissListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
