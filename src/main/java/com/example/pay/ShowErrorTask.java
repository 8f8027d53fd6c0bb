/*
 * Posted to the UI thread after a failed request; it posts ErrorDialogTask, which runOnUiThread
 * then runs at once.
 */
package com.example.pay;

final class ShowErrorTask implements Runnable {
	final BramelioCallback owner;

	ShowErrorTask(final BramelioCallback callback) {
		owner = callback;
	}

	@Override
	public final void run() {
		BramelioPayer.activity.runOnUiThread(new ErrorDialogTask(this));
	}
}
