/*
 * Keeps the saved auto-login flag in step with its checkbox. Turning it on also checks remember
 * and saves both flags, because onResume only auto-logs-in when remember is saved. Turning it off
 * leaves remember as it is.
 */
package com.example.fragment;

import android.widget.CompoundButton;

final class SelfLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
    private LoginDialogFragmen loginFragment;

    SelfLoginCheckListener(LoginDialogFragmen loginDialogFrag) {
        this.loginFragment = loginDialogFrag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (loginFragment.selfLoginCheckBox.isChecked()) {
            loginFragment.rememberCheckBox.setChecked(true);
            loginFragment.prefs.setSelfLogin(true);
            loginFragment.prefs.setRemember(true);
        } else {
            loginFragment.prefs.setSelfLogin(false);
        }
    }
}
