/*
 * Does nothing on click; the AlertDialog still closes itself, which fires LoginDismissListener.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class LoginOkListener implements DialogInterface.OnClickListener
{
	LoginOkListener(ShowLoginResultDialog dialog) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
