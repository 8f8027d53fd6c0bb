/*
 * Pay button handler. It finds which of the five payment checkboxes is checked and turns that into
 * the static PayDialogFragmen.payType. It then sets the matching code on the order, passes the
 * order and result listener to PayDispatcher.pay and closes the pay dialog.
 */
package com.example.fragment;

import android.view.View;
import android.widget.CheckBox;

import com.example.pay.PayDispatcher;

final class PayButtonClickListener implements View.OnClickListener {
    private PayDialogFragmen payFragment;

    PayButtonClickListener(PayDialogFragmen payDialogFrag) {
        this.payFragment = payDialogFrag;
    }

    @Override
    public final void onClick(View v) {
        // Reset first so that with nothing checked it stays -1; otherwise the last checked box in
        // payOptionIds order wins.
        PayDialogFragmen.selectedPayId = -1;
        for (int i = 0; i < payFragment.payOptionIds.length; i++) {
            CheckBox checkBox = (CheckBox) payFragment.rootView.findViewById(payFragment.payOptionIds[i]);
            if (checkBox.isChecked()) {
                PayDialogFragmen.selectedPayId = payFragment.payOptionIds[i];
            }
        }

        // With nothing checked payType keeps its previous value, 0 right after construction, so
        // the order is still sent with that code.
        if (PayDialogFragmen.selectedPayId != -1) {
            if (PayDialogFragmen.selectedPayId == LoginPrefs.getViewId(payFragment.activity, "zy_pay")) {
                PayDialogFragmen.payType = 0;
            }
            if (PayDialogFragmen.selectedPayId == LoginPrefs.getViewId(payFragment.activity, "alipay_pay")) {
                PayDialogFragmen.payType = 1;
            }
            if (PayDialogFragmen.selectedPayId == LoginPrefs.getViewId(payFragment.activity, "wechat_pay")) {
                PayDialogFragmen.payType = 2;
            }
            if (PayDialogFragmen.selectedPayId == LoginPrefs.getViewId(payFragment.activity, "unionpay_pay")) {
                PayDialogFragmen.payType = 3;
            }
            if (PayDialogFragmen.selectedPayId == LoginPrefs.getViewId(payFragment.activity, "qqpay_pay")) {
                PayDialogFragmen.payType = 4;
            }
        }
        // Indexes 0 to 2 pass the same number to setPayType, while index 3 (unionpay_pay) sets 4
        // and index 4 (qqpay_pay) sets 3; e.g. checking qqpay_pay gives payType 4 and
        // setPayType(3).
        switch (PayDialogFragmen.payType) {
            case 0: {
                payFragment.orderMsg.setPayType(0);
                PayDispatcher.pay(payFragment.activity, payFragment.orderMsg, payFragment.payResultListener);
                break;
            }
            case 1: {
                payFragment.orderMsg.setPayType(1);
                PayDispatcher.pay(payFragment.activity, payFragment.orderMsg, payFragment.payResultListener);
                break;
            }
            case 2: {
                payFragment.orderMsg.setPayType(2);
                PayDispatcher.pay(payFragment.activity, payFragment.orderMsg, payFragment.payResultListener);
                break;
            }
            case 3: {
                payFragment.orderMsg.setPayType(4);
                PayDispatcher.pay(payFragment.activity, payFragment.orderMsg, payFragment.payResultListener);
                break;
            }
            case 4: {
                payFragment.orderMsg.setPayType(3);
                PayDispatcher.pay(payFragment.activity, payFragment.orderMsg, payFragment.payResultListener);
                break;
            }
        }
        // Dismissed right after PayDispatcher.pay returns.
        payFragment.onDismiss();
    }
}
