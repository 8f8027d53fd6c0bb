/*
 * Runs when the password result dialog closes. Only on success (code 1) does it dismiss the
 * fragment reached through the listener chain, and it never calls any callback.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class PwdDialogDismissListener implements DialogInterface.OnDismissListener {
    private final int resultCode;
    private ShowPwdResultDialog parent;

    PwdDialogDismissListener(ShowPwdResultDialog parent, int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (resultCode == 1) {
            parent.callback.outer.fragment.dismiss();
        }
    }
}
