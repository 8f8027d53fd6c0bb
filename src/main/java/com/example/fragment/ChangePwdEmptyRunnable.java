/*
 * A Runnable that ignores its constructor argument and does nothing when run.
 */
package com.example.fragment;

final class ChangePwdEmptyRunnable implements Runnable {
	ChangePwdEmptyRunnable(ChangeSaveClickListener owner) {
	}

	@Override
	public final void run() {
	}
}
