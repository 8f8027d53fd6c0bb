/*
 * Does nothing on click; the button's default dismissal lets DialogDismissListener deliver the
 * result.
 */
package com.example.pay;

import android.content.DialogInterface;

final class DialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	DialogClickListener(ErrorDialogTask dialogtask) {

	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
