/*
 * Empty OK handler for PaymentMessageDialogTask. The result is reported by PaymentDismissListener
 * when the dialog closes.
 */
package com.example.pay;

import android.content.DialogInterface;

final class DialogNoOpClickListener implements
DialogInterface.OnClickListener {
	DialogNoOpClickListener(PaymentMessageDialogTask task) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
