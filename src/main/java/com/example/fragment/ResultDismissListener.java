package com.example.fragment;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    private ResultDialogRunnable resultRunnable;
    private final int resultCode;
    private final String resultMessage;

    ResultDismissListener(ResultDialogRunnable resultDialogRunnable,
                          int paramInt, String paramString) {
        this.resultRunnable = resultDialogRunnable;
        this.resultCode = paramInt;
        this.resultMessage = paramString;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (resultRunnable.loginCallback.runnable.loginFragment.callback != null) {
            resultRunnable.loginCallback.runnable.loginFragment.callback.onResult(resultCode,
                    resultMessage);
        }
    }
}
