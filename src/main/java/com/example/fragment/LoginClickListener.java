/*
 * Handles the login button. It reads and trims the account and password fields and warns with a
 * toast when either is empty. Otherwise it saves the login id, shows the loading dialog and starts
 * the login request, with a LoginResultListener to handle the reply.
 */
package com.example.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.pay.LoginRequest;

final class LoginClickListener implements View.OnClickListener {

    LoginDialogFragmen fragment;

    LoginClickListener(LoginDialogFragmen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
    	// Every manual tap turns off the static autoLoginAllowed flag before the inputs are
    	// checked, even when the inputs then fail.
    	LoginDialogFragmen.autoLoginAllowed = false;
        fragment.loginId = fragment.accountEdit.getText().toString()
                .trim();
        fragment.password = fragment.passwordEdit.getText().toString()
                .trim();

        if (fragment.loginId.length() <= 0 || fragment.password.length() <= 0) {
            Toast.makeText(fragment.getActivity(),
            		LoginPrefs.getStringId(fragment.activity, "not_null"), Toast.LENGTH_LONG).show();
            fragment.getActivity().runOnUiThread(new LoginNoopRunnable(this));
        } else {
        	fragment.prefs.setLoginId(fragment.loginId.trim());
        	fragment.loadingDialog.show();
            LoginRequest.getInstance().login(fragment.getActivity(),
            		fragment.loginId, fragment.password, new LoginResultListener(this));
        }
    }

}
