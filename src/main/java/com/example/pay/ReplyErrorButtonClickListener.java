/*
 * Empty handler: the alert closes itself on the tap, and the result comes from the dismiss
 * listener.
 */
package com.example.pay;

import android.content.DialogInterface;

final class ReplyErrorButtonClickListener implements DialogInterface.OnClickListener {
	ReplyErrorButtonClickListener(ReplyErrorAlertRunnable alert) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
	}
}
