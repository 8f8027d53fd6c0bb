/*
 * When FailDialogTask's alert is dismissed, reads resultCode and resultMessage from the
 * BramelioPayer behind the callback. It calls onSucceed for code 0 and onFailure with the code
 * otherwise; nothing is sent when the listener is null.
 */
package com.example.pay;

import android.content.DialogInterface;

final class FailDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private FailDialogTask owner;

	FailDismissListener(FailDialogTask faildialogtask) {
		owner = faildialogtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		if (owner.owner.owner.resultCode == 0) {
			if (owner.owner.owner.resultListener == null)
				return;
			owner.owner.owner.resultListener
					.onSucceed(owner.owner.owner.resultMessage);
			return;
		}
		if (owner.owner.owner.resultListener == null)
			return;
		owner.owner.owner.resultListener.onFailure(
				owner.owner.owner.resultCode, owner.owner.owner.resultMessage);
		return;
	}
}
