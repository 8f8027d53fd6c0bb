package com.example.pay;

import android.content.DialogInterface;

final class DepositButtonClickListener implements DialogInterface.OnClickListener {
	DepositButtonClickListener(DepositAlertRunnable depositAlertRunnable) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
