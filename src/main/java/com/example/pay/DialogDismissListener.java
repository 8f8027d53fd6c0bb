/*
 * Delivers the Bramelio request-failure result once its error dialog closes. It reads resultCode
 * and resultMessage from the payer reached through the ErrorDialogTask, ShowErrorTask and
 * BramelioCallback chain; code 0 goes to onSucceed and any other code to onFailure.
 */
package com.example.pay;

import android.content.DialogInterface;

final class DialogDismissListener implements
		android.content.DialogInterface.OnDismissListener {
	private ErrorDialogTask owner;

	DialogDismissListener(ErrorDialogTask dialogtask) {
		owner = dialogtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		if (owner.owner.owner.owner.resultCode == 0) {
			if (owner.owner.owner.owner.resultListener == null)
				return;
			owner.owner.owner.owner.resultListener
					.onSucceed(owner.owner.owner.owner.resultMessage);
			return;
		}
		if (owner.owner.owner.owner.resultListener == null)
			return;
		owner.owner.owner.owner.resultListener.onFailure(
				owner.owner.owner.owner.resultCode, owner.owner.owner.owner.resultMessage);
	}
}
