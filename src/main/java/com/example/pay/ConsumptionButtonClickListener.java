/*
 * Does nothing on click; the alert still closes after a button tap, and its dismiss listener
 * reports.
 */
package com.example.pay;

import android.content.DialogInterface;

final class ConsumptionButtonClickListener implements DialogInterface.OnClickListener {
	ConsumptionButtonClickListener(ConsumptionAlertRunnable alert) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
