/*
 * Dialog button handler that takes no action on click and keeps no reference to its task.
 */
package com.example.pay;

import android.content.DialogInterface;

final class DepositNoopClickListener implements DialogInterface.OnClickListener {
	DepositNoopClickListener(PaymentResultDialogTask paymentResultDialogTask) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
