/*
 * Runs on the UI thread to show a failed login. The dialog text is the fragment's errorMessage.
 * The message field, which holds the cardNum from the reply, is handed with resultCode to
 * LoginDismissListener and reaches the callback only once the dialog closes.
 */
package com.example.fragment;

import android.app.AlertDialog;

final class ShowLoginResultDialog implements Runnable {
    LoginResultListener owner;

    private final int resultCode;

    private final String message;

    ShowLoginResultDialog(LoginResultListener owner, int resultCode,
                          String message) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog dialog = new AlertDialog.Builder(
                owner.owner.fragment.getActivity())
                .setTitle(
                        owner.owner.fragment.getActivity().getString(
                                LoginPrefs.getStringId(owner.owner.fragment.activity, "system_notity")))
                .setMessage(owner.owner.fragment.errorMessage)
                .setPositiveButton(
                        owner.owner.fragment.getActivity().getString(
                                LoginPrefs.getStringId(owner.owner.fragment.activity, "OK")),
                        new LoginOkListener(this))
                .setOnDismissListener(
                        new LoginDismissListener(this, resultCode, message))
                .create();
        // Only OK or back can close it; outside touches are ignored, and every way of closing it
        // reaches the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
