package com.example.fragment;

final class ChangePwdEmptyRunnable implements Runnable {
	ChangePwdEmptyRunnable(ChangePwdClickListener2 owner) {
	}

	@Override
	public final void run() {
	}
}
