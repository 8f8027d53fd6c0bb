/*
 * A Runnable that ignores its constructor argument and does nothing when run.
 */
package com.example.fragment;

final class LoginNoopRunnable implements Runnable {
    LoginNoopRunnable(LoginClickListener listener) {
    }

    @Override
    public final void run() {
    }
}
