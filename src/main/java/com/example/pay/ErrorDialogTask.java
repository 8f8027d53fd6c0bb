package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ErrorDialogTask implements Runnable {
	ShowErrorTask owner;

	ErrorDialogTask(final ShowErrorTask paramShowErrorTask) {
		owner = paramShowErrorTask;
	}

	@Override
	public final void run() {
		AlertDialog localAlertDialog = new AlertDialog.Builder(BramelioPayer.activity)
		.setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "system_notity")))
		.setMessage(owner.owner.owner.resultMessage)
		.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new DialogClickListener(this))
		// 取消对话框监听
		.setOnDismissListener(new DialogDismissListener(this))
		.create();
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.show();
	}
}
