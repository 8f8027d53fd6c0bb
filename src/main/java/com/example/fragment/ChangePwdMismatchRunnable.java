package com.example.fragment;

final class ChangePwdMismatchRunnable implements Runnable {
	ChangePwdMismatchRunnable(ChangePwdClickListener2 owner) {
	}

	@Override
	public final void run() {
	}
}
