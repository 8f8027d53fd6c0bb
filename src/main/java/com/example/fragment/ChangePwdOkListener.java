/*
 * Does nothing on click; the AlertDialog still closes itself, which fires the dismiss listener.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class ChangePwdOkListener implements DialogInterface.OnClickListener
{
	ChangePwdOkListener(ShowChangePwdResultDialog dialog) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
