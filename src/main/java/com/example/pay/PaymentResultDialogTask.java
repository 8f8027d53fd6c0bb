/*
 * Shows the request-failure result on the requester's activity after PaymentCallback.onFailure
 * posts it, with the title and button text looked up by resource name. Its button and dismiss
 * handlers receive this task, and outside taps cannot close the dialog.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class PaymentResultDialogTask implements Runnable {

	PaymentCallback owner;

	PaymentResultDialogTask(PaymentCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AlertDialog alert = new AlertDialog.Builder(this.owner.owner.activity)
				.setTitle(
						this.owner.owner.activity.getString(LoginPrefs
								.getStringId(this.owner.owner.activity,
										"system_notity")))
				.setMessage(this.owner.owner.resultMessage)
				.setPositiveButton(
						this.owner.owner.activity.getString(LoginPrefs
								.getStringId(this.owner.owner.activity, "OK")),
						new DepositNoopClickListener(this))
				.setOnDismissListener(
						new DepositResultDismissListener(this))
				.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
