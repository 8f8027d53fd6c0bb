/*
 * Click handler that dismisses the ChangeDialogFragmen it was built with, whatever view was
 * clicked.
 */
package com.example.fragment;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private ChangeDialogFragmen fragment;

    DismissClickListener(ChangeDialogFragmen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
