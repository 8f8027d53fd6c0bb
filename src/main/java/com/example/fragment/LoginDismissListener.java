/*
 * Runs when the login error dialog closes. It passes the code and message it was built with to the
 * fragment's callback, if one is set. Unlike the change-password listener, it never dismisses the
 * fragment.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnDismissListener {

    private final int resultCode;

    private final String message;

    private ShowLoginResultDialog owner;

    LoginDismissListener(ShowLoginResultDialog owner, int resultCode,
                         String message) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
		if(owner.owner.owner.fragment.callback != null) {
			owner.owner.owner.fragment.callback.onResult(resultCode, message);
		}
    }
}
