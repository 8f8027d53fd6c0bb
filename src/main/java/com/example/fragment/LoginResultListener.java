/*
 * Handles the login reply and always hides the loading dialog first. On success it saves the
 * remember and self-login choices, notifies the callback directly and closes the fragment. On
 * failure it shows an error dialog on the UI thread.
 */
package com.example.fragment;

import QuadaRa.LoginCallback;

final class LoginResultListener implements LoginCallback {

    final LoginClickListener owner;

    LoginResultListener(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoginResult(int resultCode, String resultMessage,
                                    String cardNum) {
        if (owner.fragment.loadingDialog != null && owner.fragment.loadingDialog.isShowing()) {
            owner.fragment.loadingDialog.dismiss();
        }

        if (resultCode == 1) {
            // The password is stored only when remember is ticked. Self-login is recorded only
            // under remember, so an unticked remember leaves the self-login flag unchanged.
            if (owner.fragment.rememberCheckBox.isChecked()) {
            	owner.fragment.prefs.setRemember(true);
            	owner.fragment.prefs.setPasswd(owner.fragment.password.trim());

                if (owner.fragment.selfLoginCheckBox.isChecked()) {
                	owner.fragment.prefs.setSelfLogin(true);
                } else {
                	owner.fragment.prefs.setSelfLogin(false);
                }
            } else {
            	owner.fragment.prefs.setRemember(false);
            }

            if(owner.fragment.callback != null) {
            	// On success the callback receives cardNum, not resultMessage.
            	owner.fragment.callback.onResult(resultCode, cardNum);
            }
            owner.fragment.onDismiss();
        } else {

			// The error text goes on the fragment for the dialog to display, while cardNum travels
			// on as the message the callback gets after the dialog closes.
			owner.fragment.errorMessage = resultMessage;
            owner.fragment.getActivity().runOnUiThread(
                    new ShowLoginResultDialog(this, resultCode, cardNum));
        }
    }
}
