/*
 * Handles the save tap of ChangeDialogFragmen's change-password form. It copies the three trimmed
 * inputs back into the fragment's fields. When any input is empty, or the new and confirm values
 * differ, it shows a toast and posts a runnable. Otherwise it shows the loading dialog and hands
 * the change to PasswordUpdater, whose outcome reaches a ChangePwdResultListener.
 */
package com.example.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.pay.PasswordUpdater;

final class ChangeSaveClickListener implements View.OnClickListener{
	ChangeDialogFragmen fragment;

	ChangeSaveClickListener(ChangeDialogFragmen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Trimming means input of only spaces counts as empty below.
		fragment.oldPassword = fragment.oldPasswordEdit.getText().toString()
				.trim();
		fragment.newPassword = fragment.newPasswordEdit.getText().toString()
				.trim();
		fragment.confirmPassword = fragment.confirmPasswordEdit.getText()
				.toString().trim();

        if(fragment.oldPassword.length() <= 0 || fragment.newPassword.length() <= 0 || fragment.confirmPassword.length() <= 0) {
            Toast.makeText(fragment.getActivity(), LoginPrefs.getStringId(fragment.activity, "pwd_not"), Toast.LENGTH_LONG).show();
            fragment.getActivity().runOnUiThread(new ChangePwdEmptyRunnable(this));
        } else {
            // The comparison is exact and case-sensitive; the old password is never compared with
            // the new one.
            if(!fragment.newPassword.equals(fragment.confirmPassword)) {
                Toast.makeText(fragment.getActivity(), LoginPrefs.getStringId(fragment.activity, "two_not"), Toast.LENGTH_LONG).show();
                fragment.getActivity().runOnUiThread(new ChangePwdMismatchRunnable(this));
            } else {
                fragment.loadingDialog.show();
                PasswordUpdater.getInstance().updatePassword(fragment.loginId, fragment.oldPassword, fragment.newPassword, new ChangePwdResultListener(this));
            }
        }
	}

}
