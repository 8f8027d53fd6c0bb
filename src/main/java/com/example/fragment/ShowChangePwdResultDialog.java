/*
 * Runs on the UI thread to show the change-password result. It builds an AlertDialog titled with
 * the system_notity string, showing the server message saved on ChangePwdResultListener, with a
 * single OK button. However the dialog closes, ChangePwdDismissListener runs and uses resultCode
 * to decide whether to close the fragment before notifying the callback.
 */
package com.example.fragment;

import android.app.AlertDialog;

final class ShowChangePwdResultDialog implements Runnable {
    ChangePwdResultListener owner;

    private final int resultCode;

    ShowChangePwdResultDialog(ChangePwdResultListener owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        AlertDialog dialog = new AlertDialog.Builder(
                owner.owner.fragment.getActivity())
                .setTitle(
                        owner.owner.fragment.getActivity().getString(
                                LoginPrefs.getStringId(
                                        owner.owner.fragment.activity,
                                        "system_notity")))
                .setMessage(owner.message)
                .setPositiveButton(
                        owner.owner.fragment.getActivity().getString(
                                LoginPrefs.getStringId(
                                        owner.owner.fragment.activity, "OK")),
                        new ChangePwdOkListener(this))
                .setOnDismissListener(
                        new ChangePwdDismissListener(this, resultCode))
                .create();
        // Outside touches cannot close it, so the user must press OK or back, and both paths reach
        // the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
