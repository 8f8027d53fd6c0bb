package com.example.pay;

import android.content.DialogInterface;

final class RetryButtonClickListener implements DialogInterface.OnClickListener {
	RetryButtonClickListener(RetryAlertRunnable retryAlertRunnable) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
