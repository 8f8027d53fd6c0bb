/*
 * Keeps the saved remember flag in step with its checkbox. Clearing it also clears auto-login, in
 * prefs and on the checkbox, since onResume only auto-logs-in when remember is saved.
 */
package com.example.fragment;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
    private LoginDialogFragmen loginFragment;

    RememberCheckListener(LoginDialogFragmen loginDialogFrag) {
        this.loginFragment = loginDialogFrag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (loginFragment.rememberCheckBox.isChecked()) {
            loginFragment.prefs.setRemember(true);
        } else {
            loginFragment.prefs.setRemember(false);
            loginFragment.prefs.setSelfLogin(false);
            loginFragment.selfLoginCheckBox.setChecked(false);
        }
    }
}
