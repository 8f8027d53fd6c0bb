/*
 * Does nothing on click; the button's default dismissal lets FailDismissListener report the
 * result.
 */
package com.example.pay;

import android.content.DialogInterface;

final class FailDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	FailDialogClickListener(FailDialogTask faildialogtask) {

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
