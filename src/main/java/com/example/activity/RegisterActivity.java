/*
 * Shows the registration form: four text fields plus OK and cancel buttons, with layout and view
 * ids looked up by name through LoginPrefs at runtime. OK hands off to RegisterClickListener,
 * which validates input and sends the request, and cancel just closes the screen.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fragment.GifDialog;
import com.example.fragment.LoginPrefs;

public class RegisterActivity extends Activity
{
    /**
     * Package-visible so RegisterClickListener can read the input and the register dialogs can
     * reach the activity.
     */
    EditText userNameEdit, passwordEdit, confirmPasswordEdit, phoneEdit;
    /**
     * Shared text slot: RegisterCallback writes the outcome or the server message here, and the
     * dialog tasks display it.
     */
    String errorMessage = null;
    /**
     * Created and shown by RegisterClickListener before the request, and dismissed by
     * RegisterCallback when a reply or failure arrives.
     */
    GifDialog loadingDialog;

    private TextView okButton;
    private TextView cancelButton;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginPrefs.getLayoutId(getApplicationContext(), "register"));
        userNameEdit = (EditText) findViewById(LoginPrefs.getViewId(getApplicationContext(), "user_name"));
        passwordEdit = (EditText) findViewById(LoginPrefs.getViewId(getApplicationContext(), "user_pwd"));
        confirmPasswordEdit = (EditText) findViewById(LoginPrefs.getViewId(getApplicationContext(), "user_pwd_agin"));
        phoneEdit = (EditText) findViewById(LoginPrefs.getViewId(getApplicationContext(), "user_phone"));
        this.okButton = ((TextView) findViewById(LoginPrefs.getViewId(getApplicationContext(), "ok")));
        this.okButton.setOnClickListener(new RegisterClickListener(this));
        this.cancelButton = ((TextView) findViewById(LoginPrefs.getViewId(getApplicationContext(), "cancel")));
        this.cancelButton.setOnClickListener(new RegisterCancelClickListener(this));
    }
}
