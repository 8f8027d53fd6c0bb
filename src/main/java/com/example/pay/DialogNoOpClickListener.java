package com.example.pay;

import android.content.DialogInterface;

final class DialogNoOpClickListener implements
DialogInterface.OnClickListener {
	DialogNoOpClickListener(PaymentMessageDialogTask task) {
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}
}
