/*
 * Runs once, when a delayed post from the login dialog fires. If auto-login is still allowed, it
 * shows a loading dialog and copies the stored id and password into the login fragment. It then
 * starts a login whose result goes to LoginResultCallback, which reaches the fragment through
 * loginFragment.
 */
package com.example.fragment;

import android.os.Handler;

import com.example.pay.LoginRequest;

final class AutoLoginRunnable implements Runnable {
    final LoginDialogFragmen loginFragment;
    private final Handler handler;

    AutoLoginRunnable(LoginDialogFragmen loginDialogFrag, Handler handler) {
        this.loginFragment = loginDialogFrag;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Both the static flag and the stored preference are read only when the 3-second delay
        // ends, so a change made before then stops the request.
        if (LoginDialogFragmen.autoLoginAllowed && loginFragment.prefs.isSelfLogin()) {
            loginFragment.loadingDialog = new GifDialog(loginFragment.getActivity());
            loginFragment.loadingDialog.show();
            // Checking the box fires SelfLoginCheckListener, which also checks remember and saves
            // both flags.
            loginFragment.selfLoginCheckBox.setChecked(true);
            loginFragment.loginId = loginFragment.prefs.getLoginId();
            loginFragment.password = loginFragment.prefs.getPasswd();
            try {
                LoginRequest.getInstance().login(loginFragment.getActivity(),
                        loginFragment.loginId, loginFragment.password, new LoginResultCallback(this));
            } catch (Exception e) {
                // If the request throws, the loading dialog is closed so it is not left over the
                // login screen.
                e.printStackTrace();
                if (loginFragment.loadingDialog != null && (loginFragment.loadingDialog.isShowing()))
                    loginFragment.loadingDialog.dismiss();
            }
        }
        // Clears any other pending post of this runnable from the handler.
        handler.removeCallbacks(this);
    }
}
