/*
 * Does nothing on click; the button's default dismissal lets ResultDismissListener report the
 * result.
 */
package com.example.pay;

import android.content.DialogInterface;

final class ResultDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	ResultDialogClickListener(ResultDialogTask resultdialogtask) {
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
