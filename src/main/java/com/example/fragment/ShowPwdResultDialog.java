/*
 * Runs on the UI thread to show the password save result, using the message stored on
 * PwdResultListener. The only button does nothing itself. Once the dialog goes away,
 * PwdDialogDismissListener closes the fragment if the save succeeded.
 */
package com.example.fragment;

import android.app.AlertDialog;

final class ShowPwdResultDialog implements Runnable {

    private final int resultCode;

    PwdResultListener callback;

    ShowPwdResultDialog(PwdResultListener callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        AlertDialog dialog = new AlertDialog.Builder(callback.outer.fragment.getActivity())
                .setTitle(callback.outer.fragment.getActivity().getString(
                        LoginPrefs.getStringId(callback.outer.fragment.activity, "system_notity"))
                ).setMessage(this.callback.message)
                .setPositiveButton(
                        callback.outer.fragment.getActivity().getString(
                                LoginPrefs.getStringId(callback.outer.fragment.activity, "OK")), new PwdDialogNoOpClickListener(this)
                ).setOnDismissListener(new PwdDialogDismissListener(this, resultCode))
                .create();
        // Outside touches do not close the dialog; OK or back still do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
