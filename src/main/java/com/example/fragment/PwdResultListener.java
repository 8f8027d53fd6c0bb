/*
 * Handles the reply to the password save started from SavePwdClickListener. On success it updates
 * the stored credentials, then it hides the loading dialog and shows the result dialog on the UI
 * thread.
 */
package com.example.fragment;

import QuadaRa.CallBackListener;

final class PwdResultListener implements CallBackListener {

    String message;
    SavePwdClickListener outer;

    PwdResultListener(SavePwdClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(int resultCode, String message) {
        if (resultCode == 1) {
            if (outer.fragment.prefs.isRemember()) {
                // The stored password is replaced only when the saved login id is neither "0" nor
                // blank; the remember and self-login flags are cleared either way.
                if (!outer.fragment.prefs.getLoginId().equals("0")
                        && outer.fragment.prefs.getLoginId().trim().length() > 0) {
                    outer.fragment.prefs.setPasswd(outer.fragment.newPassword.trim());
                }
                outer.fragment.prefs.setRemember(false);
                outer.fragment.prefs.setSelfLogin(false);
            }
        }

        if (outer.fragment.loadingDialog != null && outer.fragment.loadingDialog.isShowing()) {
            outer.fragment.loadingDialog.dismiss();
        }

        this.message = message;
        outer.fragment.getActivity().runOnUiThread(new ShowPwdResultDialog(this, resultCode));
    }
}
