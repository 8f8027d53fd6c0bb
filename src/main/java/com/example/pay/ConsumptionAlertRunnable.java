/*
 * Shows a modal alert with the stored result message on the activity reached through owner.owner.
 * Reporting is left to the dismiss listener. The dialog must be created on the activity's UI
 * thread.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ConsumptionAlertRunnable implements Runnable {
	PaymentCallback owner;

	ConsumptionAlertRunnable(PaymentCallback paymentCallback) {
		owner = paymentCallback;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.owner.activity);
		builder.setTitle(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "system_notity")));
		builder.setMessage(owner.owner.resultMessage);
		builder.setPositiveButton(owner.owner.activity.getString(LoginPrefs.getStringId(owner.owner.activity, "OK")), new ConsumptionButtonClickListener(this));
		builder.setOnDismissListener(new ConsumptionAlertDismissListener(this));
		AlertDialog alert = builder.create();
		// Outside touches don't close the alert, but the back key still can, and that also fires
		// the dismiss listener.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
}
