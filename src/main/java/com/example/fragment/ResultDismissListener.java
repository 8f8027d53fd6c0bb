/*
 * Passes a failed login's code and status message to the login fragment's callback once the error
 * alert closes, so the caller hears only after the message was seen; nothing happens when no
 * callback was given.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    private ResultDialogRunnable resultRunnable;
    private final int resultCode;
    private final String resultMessage;

    ResultDismissListener(ResultDialogRunnable resultDialogRunnable,
                          int resultCode, String resultMessage) {
        this.resultRunnable = resultDialogRunnable;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (resultRunnable.loginCallback.runnable.loginFragment.callback != null) {
            resultRunnable.loginCallback.runnable.loginFragment.callback.onResult(resultCode,
                    resultMessage);
        }
    }
}
