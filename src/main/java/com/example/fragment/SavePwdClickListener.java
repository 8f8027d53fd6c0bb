/*
 * Save handler of ChangePasswordDialogFragment. It reads and trims the four fields into the
 * fragment, then shows a toast and stops when any is empty or the two new passwords differ.
 * Otherwise it shows the loading dialog and asks PasswordUpdater to change the password, with the
 * reply going to PwdResultListener.
 */
package com.example.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.pay.PasswordUpdater;

final class SavePwdClickListener implements View.OnClickListener {

    ChangePasswordDialogFragment fragment;

    SavePwdClickListener(ChangePasswordDialogFragment changePasswordDialogFragment) {
        this.fragment = changePasswordDialogFragment;
    }

    @Override
    public final void onClick(View v) {
        // Trimming comes before the checks, so a field of only spaces counts as empty.
        fragment.loginId = fragment.accountEdit.getText().toString().trim();
        fragment.oldPassword = fragment.oldPasswordEdit.getText().toString().trim();
        fragment.newPassword = fragment.newPasswordEdit.getText().toString().trim();
        fragment.confirmPassword = fragment.confirmPasswordEdit.getText().toString()
                .trim();

        // 有输入为空
        if ((fragment.loginId.length() <= 0) || (fragment.oldPassword.length() <= 0)
                || (fragment.newPassword.length() <= 0)
                || (fragment.confirmPassword.length() <= 0)) {
            Toast.makeText(fragment.getActivity(),
                    LoginPrefs.getStringId(fragment.activity, "pwd_not"),
                    Toast.LENGTH_LONG).show();
            fragment.getActivity().runOnUiThread(new NoopRunnable(this));
            return;
        }
        // Compared after trimming, so "abc" and "abc " with a trailing space count as equal.
        if (!fragment.newPassword.equals(fragment.confirmPassword)) {
            Toast.makeText(fragment.getActivity(),
                    LoginPrefs.getStringId(fragment.activity, "two_not"),
                    Toast.LENGTH_LONG).show();
            fragment.getActivity().runOnUiThread(new IdleRunnable(this));
            return;
        }
        // Shown before the request starts.
        fragment.loadingDialog.show();
        PasswordUpdater.getInstance().updatePassword(fragment.loginId,
                fragment.oldPassword, fragment.newPassword, new PwdResultListener(this));

    }
}
