/*
 * Runs on the UI thread after a failed login and shows a system_notity alert with the fragment's
 * errorMessage and an OK button. However the alert closes, ResultDismissListener then passes the
 * result code and status message to the caller's callback.
 */
package com.example.fragment;

import android.app.AlertDialog;

final class ResultDialogRunnable implements Runnable {
    LoginResultCallback loginCallback;
    private final int resultCode;
    private final String resultMessage;

    ResultDialogRunnable(LoginResultCallback loginResultCallback, int resultCode,
                         String resultMessage) {
        this.loginCallback = loginResultCallback;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }

    @Override
    public final void run() {
        AlertDialog dialog = new AlertDialog.Builder(loginCallback.runnable.loginFragment.getActivity())
                .setTitle(
                        loginCallback.runnable.loginFragment.getActivity().getString(
                                LoginPrefs.getStringId(loginCallback.runnable.loginFragment.activity,
                                        "system_notity"))).setMessage(loginCallback.runnable.loginFragment.errorMessage)
                .setPositiveButton(loginCallback.runnable.loginFragment.getActivity().getString(LoginPrefs.getStringId(
                        loginCallback.runnable.loginFragment.activity, "OK")), new OkClickListener(this))
                .setOnDismissListener(new ResultDismissListener(this, resultCode, resultMessage)).create();
        // Only touches outside are blocked; Back still closes the alert and so still reaches the
        // callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
