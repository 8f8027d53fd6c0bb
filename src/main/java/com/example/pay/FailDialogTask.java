package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class FailDialogTask implements Runnable {
	BramelioCallback owner;

	FailDialogTask(final BramelioCallback paramBramelioCallback) {
		owner = paramBramelioCallback;
	}

	@Override
	public final void run() {
		AlertDialog localAlertDialog = new AlertDialog.Builder(BramelioPayer.activity)
		.setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity,
				"system_notity"))).setMessage(owner.owner.resultMessage)
		.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new FailDialogClickListener(this))
		.setOnDismissListener(new FailDismissListener(this)).create();
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.show();
		return;
	}
}
