/*
 * Shows BramelioPayer's result message on its static activity. One PaymentClickListener serves
 * both the OK button and cancel, so closing by either route reports the outcome through the same
 * code.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class PaymentErrorDialogTask implements Runnable {

	BramelioPayer owner;

	PaymentErrorDialogTask(BramelioPayer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PaymentClickListener listener = new PaymentClickListener(this);
		AlertDialog alertDialog = new AlertDialog.Builder(BramelioPayer.activity).setTitle(
				BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity,
						"system_notity")))
				.setMessage(this.owner.resultMessage).setPositiveButton(
						BramelioPayer.activity.getString(LoginPrefs
								.getStringId(BramelioPayer.activity, "OK")),
						listener).setOnCancelListener(listener)
				.create();
		// Outside taps cannot close it, leaving the button or back key as the ways out.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
}
