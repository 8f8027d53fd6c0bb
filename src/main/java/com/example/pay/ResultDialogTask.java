/*
 * Shows the alert used when a Bramelio deposit reply succeeds over HTTP but carries a server
 * status other than "1", with the payer's resultMessage as its text. OK only closes it, and
 * ResultDismissListener then reports the result. Touches outside do not close it.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ResultDialogTask implements Runnable
{
	BramelioCallback owner;

	ResultDialogTask(final BramelioCallback callback)
	{
		this.owner = callback;
	}

	@Override
	public final void run()
	{
		AlertDialog dialog = new AlertDialog.Builder(BramelioPayer.activity).setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "system_notity"))).setMessage(this.owner.owner.resultMessage)
				.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new ResultDialogClickListener(this))
				.setOnDismissListener(new ResultDismissListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
