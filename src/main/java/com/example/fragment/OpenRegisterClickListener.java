/*
 * Click handler that opens RegisterActivity from the fragment's activity with an explicit intent.
 * Nothing here dismisses the login fragment, so it stays as it is.
 */
package com.example.fragment;

import android.content.Intent;
import android.view.View;

import com.example.activity.RegisterActivity;

final class OpenRegisterClickListener implements View.OnClickListener {

    private LoginDialogFragmen fragment;

    OpenRegisterClickListener(LoginDialogFragmen fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), RegisterActivity.class);
        fragment.getActivity().startActivity(intent);
    }

}
