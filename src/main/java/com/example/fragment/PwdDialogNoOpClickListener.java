/*
 * OK button handler that does nothing; the AlertDialog closes itself, which then fires
 * PwdDialogDismissListener.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class PwdDialogNoOpClickListener implements DialogInterface.OnClickListener {
    PwdDialogNoOpClickListener(ShowPwdResultDialog owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
