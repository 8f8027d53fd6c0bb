/*
 * Builds and shows, on the UI thread, an alert carrying the payer's resultMessage after a failed
 * Bramelio deposit request. Its OK button only closes the dialog, and DialogDismissListener then
 * reports the result.
 */
package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ErrorDialogTask implements Runnable {
	ShowErrorTask owner;

	ErrorDialogTask(final ShowErrorTask task) {
		owner = task;
	}

	@Override
	public final void run() {
		AlertDialog dialog = new AlertDialog.Builder(BramelioPayer.activity)
		.setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "system_notity")))
		.setMessage(owner.owner.owner.resultMessage)
		.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new DialogClickListener(this))
		// 取消对话框监听
		.setOnDismissListener(new DialogDismissListener(this))
		.create();
		// Touches outside cannot close it, so the result is reported only after the user presses
		// OK or Back.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
