/*
 * Runs when the change-password result dialog closes. On success (code 1) it first dismisses the
 * fragment reached through the owner chain, then passes the code and the stored server message to
 * that fragment's callback, if one is set.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class ChangePwdDismissListener implements
		DialogInterface.OnDismissListener {
	private ShowChangePwdResultDialog owner;

	private final int resultCode;

	ChangePwdDismissListener(ShowChangePwdResultDialog owner, int resultCode) {
		this.owner = owner;
		this.resultCode = resultCode;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (resultCode == 1) {
			owner.owner.owner.fragment.dismiss();
		}
		if (owner.owner.owner.fragment.callback != null) {
			owner.owner.owner.fragment.callback.onResult(resultCode, owner.owner.message);
		}
	}
}
