/*
 * Reports the result when the alert closes, whichever way it closes. Status 0 calls onSucceed with
 * the stored message, and any other status calls onFailure with that status; with no listener
 * nothing happens.
 */
package com.example.pay;

import android.content.DialogInterface;

final class ConsumptionAlertDismissListener implements DialogInterface.OnDismissListener {
	private ConsumptionAlertRunnable owner;

	ConsumptionAlertDismissListener(ConsumptionAlertRunnable alert) {
		owner = alert;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (owner.owner.status == 0) {
			if (owner.owner.owner.resultListener != null) {
				owner.owner.owner.resultListener.onSucceed(owner.owner.owner.resultMessage);
			}
		} else if (owner.owner.owner.resultListener != null) {
			owner.owner.owner.resultListener.onFailure(owner.owner.status, owner.owner.owner.resultMessage);
		}
	}
}
