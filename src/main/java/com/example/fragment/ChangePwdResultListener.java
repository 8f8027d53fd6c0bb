/*
 * Receives the outcome of a password change. On success, when credentials are remembered, it
 * updates the stored password and clears the remember and self-login flags. In every case it then
 * hides the loading dialog and posts a result dialog to the UI thread.
 */
package com.example.fragment;

import QuadaRa.CallBackListener;

final class ChangePwdResultListener implements CallBackListener {

    ChangeSaveClickListener owner;

    String message;

    ChangePwdResultListener(ChangeSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int resultCode, String message) {
        if (resultCode == 1) {
            if (owner.fragment.prefs.isRemember()) {
                // The stored password is replaced only when the saved login id is neither "0" nor
                // blank.
                if (!owner.fragment.prefs.getLoginId().equals("0")
                        && owner.fragment.prefs.getLoginId().trim().length() > 0) {
                	owner.fragment.prefs.setPasswd(owner.fragment.newPassword
                            .trim());
                }
                owner.fragment.prefs.setRemember(false);
                owner.fragment.prefs.setSelfLogin(false);
            }
        }

        if (owner.fragment.loadingDialog != null && owner.fragment.loadingDialog.isShowing()) {
            owner.fragment.loadingDialog.dismiss();
        }

        // The message is kept on this object because ShowChangePwdResultDialog and its dismiss
        // listener read it from here.
        this.message = message;
        owner.fragment.getActivity().runOnUiThread(
                new ShowChangePwdResultDialog(this, resultCode));
    }
}
