package com.example.pay;

import android.content.DialogInterface;

final class ExitButtonClickListener implements DialogInterface.OnClickListener {
	ExitButtonClickListener(ExitAlertRunnable exitAlertRunnable) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
