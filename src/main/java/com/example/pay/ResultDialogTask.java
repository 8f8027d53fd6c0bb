package com.example.pay;

import android.app.AlertDialog;

import com.example.fragment.LoginPrefs;

final class ResultDialogTask implements Runnable
{
	BramelioCallback owner;

	ResultDialogTask(final BramelioCallback paramBramelioCallback)
	{
		this.owner = paramBramelioCallback;
	}

	@Override
	public final void run()
	{
		AlertDialog localAlertDialog = new AlertDialog.Builder(BramelioPayer.activity).setTitle(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "system_notity"))).setMessage(this.owner.owner.resultMessage)
				.setPositiveButton(BramelioPayer.activity.getString(LoginPrefs.getStringId(BramelioPayer.activity, "OK")), new ResultDialogClickListener(this))
				.setOnDismissListener(new ResultDismissListener(this)).create();
		localAlertDialog.setCanceledOnTouchOutside(false);
		localAlertDialog.show();
	}
}
