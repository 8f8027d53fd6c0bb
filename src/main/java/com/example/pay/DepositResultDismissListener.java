package com.example.pay;

import android.content.DialogInterface;

final class DepositResultDismissListener implements DialogInterface.OnDismissListener {
	private PaymentResultDialogTask owner;

	DepositResultDismissListener(PaymentResultDialogTask paymentResultDialogTask) {
		owner = paymentResultDialogTask;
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
