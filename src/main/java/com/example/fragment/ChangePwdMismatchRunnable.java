/*
 * A Runnable that ignores its constructor argument and does nothing when run.
 */
package com.example.fragment;

final class ChangePwdMismatchRunnable implements Runnable {
	ChangePwdMismatchRunnable(ChangeSaveClickListener owner) {
	}

	@Override
	public final void run() {
	}
}
