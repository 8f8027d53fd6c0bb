package com.example.pay;

final class ShowErrorTask implements Runnable {
	final BramelioCallback owner;

	ShowErrorTask(final BramelioCallback paramBramelioCallback) {
		owner = paramBramelioCallback;
	}

	@Override
	public final void run() {
		BramelioPayer.activity.runOnUiThread(new ErrorDialogTask(this));
	}
}
