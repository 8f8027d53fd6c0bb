/*
 * A Runnable that ignores its constructor argument and does nothing when run.
 */
package com.example.fragment;

final class IdleRunnable implements Runnable {
    IdleRunnable(SavePwdClickListener listener) {
    }

    @Override
    public final void run() {
    }
}
