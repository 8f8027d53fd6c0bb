package com.example.pay;

import android.content.DialogInterface;

final class ExitAlertDismissListener implements DialogInterface.OnDismissListener {
	private ExitAlertRunnable owner;

	ExitAlertDismissListener(ExitAlertRunnable exitAlertRunnable) {
		owner = exitAlertRunnable;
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
