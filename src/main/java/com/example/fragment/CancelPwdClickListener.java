/*
 * Cancel button handler for the change-password dialog: a click dismisses that fragment and
 * nothing is saved.
 */
package com.example.fragment;

import android.view.View;

final class CancelPwdClickListener implements View.OnClickListener {
    private ChangePasswordDialogFragment fragment;

    CancelPwdClickListener(ChangePasswordDialogFragment changePasswordDialogFragment) {
        super();
        this.fragment = changePasswordDialogFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
