/*
 * Makes the five payment checkboxes act as a single choice. Checking one calls setChecked on all
 * five: true for it and false for the rest. Unchecking one is undone when no other box is still
 * checked, so one always stays selected.
 */
package com.example.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class PayTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private PayDialogFragmen payFragment;

    PayTypeCheckListener(PayDialogFragmen payDialogFrag) {
        this.payFragment = payDialogFrag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < payFragment.payOptionIds.length; i++) {
                CheckBox checkBox = (CheckBox) payFragment.rootView.findViewById(payFragment
                        .payOptionIds[i]);
                // Each setChecked re-enters this listener; unchecking another box takes the else
                // branch, finds the new box checked and leaves that box off.
                if (payFragment.payOptionIds[i] == buttonView.getId()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } else {
            PayDialogFragmen.selectedPayId = -1;
            for (int i = 0; i < payFragment.payOptionIds.length; i++) {
                CheckBox checkBox = (CheckBox) payFragment.rootView.findViewById(payFragment
                        .payOptionIds[i]);
                if (checkBox.isChecked()) {
                    // Used only as a flag here; PayButtonClickListener recomputes the real id on
                    // click.
                    PayDialogFragmen.selectedPayId = 1;
                }
            }

            // No box left checked: the one just cleared is checked again, so tapping the checked
            // alipay_pay box leaves it checked.
            if (PayDialogFragmen.selectedPayId == -1) {
                buttonView.setChecked(true);
            } else {
                buttonView.setChecked(false);
            }
        }
    }
}
