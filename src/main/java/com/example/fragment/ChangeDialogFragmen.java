/*
 * Full-screen dialog for changing the password of an account whose id is given to the constructor,
 * so the account row of the shared change_pwd layout is hidden. onCreateView inflates the layout
 * by resource name and wires Cancel to dismiss and Save to the save listener. It also makes the
 * root view take key events, so Back closes the loading dialog and then this fragment. Callers
 * display it with onShow.
 */
package com.example.fragment;

import QuadaRa.CallBackListener;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChangeDialogFragmen extends DialogFragment implements
        View.OnKeyListener {

    Activity activity;
    private View rootView;

    GifDialog loadingDialog;

    EditText oldPasswordEdit;

    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    /**
     * The field texts start as empty strings rather than null.
     */
    String oldPassword = "";
    String newPassword = "";
    String confirmPassword = "";

    private TextView saveButton;
    private TextView cancelButton;

    private LinearLayout codeLayout;
    String loginId;

    LoginPrefs prefs;
    CallBackListener callback;

    /**
     * Used when the system recreates the fragment; loginId, callback and prefs then stay null, and
     * only activity is recovered in onCreateView.
     */
    public ChangeDialogFragmen() {
        super();
    }

    public ChangeDialogFragmen(Activity activity, String loginId,
                               CallBackListener callback) {
        super();
        this.activity = activity;
        this.loginId = loginId;
        this.callback = callback;
        prefs = new LoginPrefs(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the dialog itself ignores touches outside and Back; closing goes
        // through Cancel or onKey.
        setCancelable(false);
        // 表示全屏
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built from the attached activity even when an activity was passed in.
        loadingDialog = new GifDialog(getActivity());
        // 防止外部没有传值
        if (activity == null) {
            activity = getActivity();
        }
        // Ids come from Resources.getIdentifier by name, which returns 0 when no resource has that
        // name.
        rootView = inflater.inflate(LoginPrefs.getLayoutId(activity, "change_pwd"),
                null);

        codeLayout = (LinearLayout) rootView.findViewById(LoginPrefs.getViewId(activity,
                "code_layout"));

        // Hidden because the account id comes from the constructor rather than from a field.
        codeLayout.setVisibility(View.GONE);

        oldPasswordEdit = (EditText) rootView.findViewById(LoginPrefs.getViewId(activity,
                "editText"));

        newPasswordEdit = (EditText) rootView.findViewById(LoginPrefs.getViewId(activity,
                "editText2"));
        confirmPasswordEdit = (EditText) rootView.findViewById(LoginPrefs.getViewId(activity,
                "editText3"));

        saveButton = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "save"));

        cancelButton = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "cancel"));
        cancelButton.setOnClickListener(new DismissClickListener(this));
        saveButton.setOnClickListener(new ChangeSaveClickListener(this));

        // 接受页面的按键事件
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Focus in touch mode lets the root view receive the Back key while the dialog shows.
        rootView.setOnKeyListener(this);
        return rootView;
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Back on key-down is consumed; every other key returns false so default handling
        // goes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (loadingDialog != null && (loadingDialog.isShowing())) {
                    loadingDialog.dismiss();
                }
                this.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs a non-null activity, so only the constructor that takes one can be shown this way.
     */
    public void onShow() {
        show(activity.getFragmentManager(), activity.getString(LoginPrefs.getStringId(
                activity, "change_pwd")));
    }
}
