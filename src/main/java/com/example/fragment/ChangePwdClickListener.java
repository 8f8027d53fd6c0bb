/*
 * Change-password button handler of the login dialog: it opens a new ChangePasswordDialogFragment
 * on the same fragment manager, tagged with the change_pwd string, without closing the login
 * dialog.
 */
package com.example.fragment;

import android.view.View;

final class ChangePwdClickListener implements View.OnClickListener {
    private LoginDialogFragmen loginFragment;

    ChangePwdClickListener(LoginDialogFragmen loginDialogFrag) {
        this.loginFragment = loginDialogFrag;
    }

    @Override
    public final void onClick(View v) {
        ChangePasswordDialogFragment fragment = new ChangePasswordDialogFragment(loginFragment.getActivity(), loginFragment.callback);
        fragment.show(loginFragment.getFragmentManager(), loginFragment.getActivity().getString(LoginPrefs.getStringId(loginFragment.activity, "change_pwd")));
    }
}
