package com.example.pay;

import android.content.DialogInterface;

final class DepositAlertDismissListener implements DialogInterface.OnDismissListener {
	private DepositAlertRunnable owner;

	DepositAlertDismissListener(DepositAlertRunnable depositAlertRunnable) {
		owner = depositAlertRunnable;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (owner.owner.status == 0) {
			if (owner.owner.owner.payListener != null) {
				owner.owner.owner.payListener.onSucceed(owner.owner.owner.message);
			}
		} else if (owner.owner.owner.payListener != null) {
			owner.owner.owner.payListener.onFailure(owner.owner.status, owner.owner.owner.message);
		}
	}
}
