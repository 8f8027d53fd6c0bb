/*
 * Shows BramelioPayer's result message on its static activity in a dialog that outside taps cannot
 * close. The OK button does nothing, and PaymentDismissListener, reached through this task's
 * BramelioCallback owner, reports the outcome on close.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class PaymentMessageDialogTask implements Runnable {

	BramelioCallback owner;

	PaymentMessageDialogTask(BramelioCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AlertDialog alert = new AlertDialog.Builder(BramelioPayer.activity)
		.setTitle(
				BramelioPayer.activity.getString(LoginPrefs.getStringId(
						BramelioPayer.activity, "system_notity")))
		.setMessage(this.owner.owner.resultMessage)
		.setPositiveButton(
				BramelioPayer.activity.getString(LoginPrefs
						.getStringId(BramelioPayer.activity, "OK")),
				new DialogNoOpClickListener(this))
		.setOnDismissListener(
				new PaymentDismissListener(this))
		.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
