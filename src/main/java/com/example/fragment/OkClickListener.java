/*
 * OK-button handler of the login error alert; its click does nothing, and the alert closes itself
 * after the click.
 */
package com.example.fragment;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    OkClickListener(ResultDialogRunnable resultDialogRunnable) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
