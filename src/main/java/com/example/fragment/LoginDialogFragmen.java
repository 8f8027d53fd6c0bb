/*
 * Full-screen login dialog. It inflates check_password_layout and fills the account and password
 * from LoginPrefs when remember was saved. Login, cancel, change-password and both checkbox events
 * go to separate listener classes that read and write this fragment's package fields. onCreate
 * starts LoadRemoteIpRunnable on a new thread, and onResume restores saved state and, when
 * auto-login is saved, posts AutoLoginRunnable after 3 seconds. Results reach the caller through
 * callback.
 */
package com.example.fragment;

import QuadaRa.CallBackListener;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class LoginDialogFragmen extends DialogFragment implements
        View.OnKeyListener {

    // 登陆页面
    EditText accountEdit;
    CheckBox rememberCheckBox;
    CheckBox selfLoginCheckBox;
    EditText passwordEdit;

    private TextView loginButton;
    private TextView cancelButton;

    private TextView changePwdButton;
    /**
     * Caller's listener; LoginResultCallback and ResultDismissListener pass the result code and
     * message to it and skip the call when it is null.
     */
    CallBackListener callback;

    Activity activity;
    private View rootView;

    GifDialog loadingDialog;
    /**
     * Set by AutoLoginRunnable from prefs before the request; LoginResultCallback trims and saves
     * them on success when remember is checked.
     */
    String loginId = "";
    String password;

    /**
     * Message of a failed login, used as the body of the alert ResultDialogRunnable builds.
     */
    String errorMessage;
    LoginPrefs prefs;
    /**
     * Static, so shared by every instance; onResume sets it true and AutoLoginRunnable reads it
     * when its delayed post fires.
     */
    static boolean autoLoginAllowed = true;

    public LoginDialogFragmen() {
        super();
    }

    public LoginDialogFragmen(Activity activity, CallBackListener callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // 表示全屏
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Started again on every onCreate, on a plain thread rather than the UI thread.
        new Thread(new LoadRemoteIpRunnable(this)).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        loadingDialog = new GifDialog(getActivity());
        // 防止外部没有传值
        if (activity == null) {
            activity = getActivity();
        }

        // Created before the checkbox listeners are attached, since they write to it on every
        // change.
        prefs = new LoginPrefs(activity);

        rootView = inflater
                .inflate(LoginPrefs.getLayoutId(activity, "check_password_layout"), null);

        // 登陆的视图
        rememberCheckBox = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "remember_pwd")); // 记住密码
        selfLoginCheckBox = (CheckBox) rootView.findViewById(LoginPrefs.getViewId(activity,
                "login_slef")); // 自动登录
        accountEdit = (EditText) rootView.findViewById(LoginPrefs.getViewId(activity,
                "number_et1")); // 输入账号部分
        passwordEdit = (EditText) rootView.findViewById(LoginPrefs.getViewId(activity,
                "password_et1")); // 输入密码

        loginButton = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "btn_ok")); // 登入按钮
        cancelButton = (TextView) rootView.findViewById(LoginPrefs.getViewId(activity,
                "btn_cancel")); // 取消按钮
        cancelButton.setOnClickListener(new OpenRegisterClickListener(this));

        loginButton.setOnClickListener(new LoginClickListener(this));
        // Attached before onResume calls setChecked, so restoring saved state fires these
        // listeners and writes the same flags back to prefs.
        selfLoginCheckBox.setOnCheckedChangeListener(new SelfLoginCheckListener(this));
        rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
        changePwdButton = (TextView) rootView
                .findViewById(LoginPrefs.getViewId(activity, "btn_change"));// 切换密码

        changePwdButton.setOnClickListener(new ChangePwdClickListener(this));


        // 接受页面的按键事件
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(this);
        return rootView;
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false for every key; because the dialog is not cancelable, Back does not close
        // it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        autoLoginAllowed = true;
        // A new LoginPrefs on each resume reads values saved since the view was created.
        prefs = new LoginPrefs(getActivity());
        if (prefs.isRemember()) {
            // "0" is what getLoginId returns when nothing is saved, so that value and a blank id
            // leave the fields empty.
            if (!prefs.getLoginId().equals("0"))
                if (prefs.getLoginId().trim().length() > 0) {
                    rememberCheckBox.setChecked(true); // 如果以前选中了记住密码那么下一次直接跳过来这个选项也是打钩的
                    accountEdit.setText(prefs.getLoginId()); // 输入框里自动填入记住的账号和密码
                    passwordEdit.setText(prefs.getPasswd());
                }
            // Auto-login is only considered when remember is also saved; the request starts 3000
            // ms later through a Handler on this thread.
            if (prefs.isSelfLogin()) {
                selfLoginCheckBox.setChecked(true);
                Handler myHandler = new Handler();
                myHandler.postDelayed(new AutoLoginRunnable(this, myHandler), 3000L);
            }
        }
    }

    /**
     * Needs a non-null activity, so it works only after the two-argument constructor.
     */
    public void onShow() {
        show(activity.getFragmentManager(), activity.getString(LoginPrefs.getStringId(
                activity, "login_into")));

    }

}
