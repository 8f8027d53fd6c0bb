/*
 * An empty click handler; the button tap closes the alert, and the dismiss listener then reports.
 */
package com.example.pay;

import android.content.DialogInterface;

final class HttpErrorButtonClickListener implements DialogInterface.OnClickListener {
	HttpErrorButtonClickListener(HttpErrorAlertRunnable alert) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
