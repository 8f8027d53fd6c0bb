/*
 * Receives the result of the login started by AutoLoginRunnable and reaches the login fragment
 * through that runnable. It closes the loading dialog first. Code 1 saves the credentials as the
 * checkboxes allow, reports to the caller and closes the login dialog. Any other code stores the
 * message and hands an alert to the UI thread.
 */
package com.example.fragment;

import QuadaRa.LoginCallback;

final class LoginResultCallback implements LoginCallback {
    final AutoLoginRunnable runnable;

    LoginResultCallback(AutoLoginRunnable autoLoginRunnable) {
        this.runnable = autoLoginRunnable;
    }

    @Override
    public final void onLoginResult(final int resultCode, String resultMessage, final
    String statusMessage) {
        if (runnable.loginFragment.loadingDialog != null
                && (runnable.loginFragment.loadingDialog.isShowing()))
            runnable.loginFragment.loadingDialog.dismiss();
        // Only code 1 is success; credentials are saved only when remember is checked, and
        // auto-login only when its box is checked as well.
        if (resultCode == 1) {
            if (runnable.loginFragment.rememberCheckBox.isChecked()) {
                runnable.loginFragment.prefs.setRemember(true);
                runnable.loginFragment.prefs.setLoginId(runnable.loginFragment.loginId.trim());
                runnable.loginFragment.prefs.setPasswd(runnable.loginFragment.password.trim());
                if (runnable.loginFragment.selfLoginCheckBox.isChecked()) {
                    runnable.loginFragment.prefs.setSelfLogin(true);
                }
            }

            if (runnable.loginFragment.callback != null) {
                runnable.loginFragment.callback.onResult(resultCode, statusMessage);
            }
            runnable.loginFragment.onDismiss();
        } else {
            // Stored on the fragment for ResultDialogRunnable to show; the caller's callback is
            // then run only when that alert is dismissed, with the status message.
            runnable.loginFragment.errorMessage = resultMessage;
            // 在UI线程显示登录失败的提示
            runnable.loginFragment.getActivity().runOnUiThread(
                    new ResultDialogRunnable(this, resultCode, statusMessage));// 结果提示Runnable
        }
    }
}
