/*
 * Object whose methods page script can call through the WebView bridge; each method is marked
 * @JavascriptInterface. finish closes the host activity. showDialog shows a one-button alert with
 * the script's text, built on the activity's UI thread.
 */
package com.garravel.XListView.XListView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewJsObject {

    /**
     * Host activity. showDialog uses it without a null check, so it must be non-null before script
     * calls that method.
     */
    private Activity activity;
    private MyWebView myWebView;

    public MyWebViewJsObject(Activity activity, MyWebView myWebView) {
        super();
        this.activity = activity;
        this.myWebView = myWebView;
    }

    /**
     * This constructor leaves myWebView null.
     */
    public MyWebViewJsObject(Activity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public void getMessage(String name, String pwd) {
    }

    @JavascriptInterface
    public JSONObject getCliendMessage() throws JSONException {
        return null;
    }

    @JavascriptInterface
    public void bridgeCall(String name, String method) {
    }

    @JavascriptInterface
    public void nativePushView(String title, String url) {
    }

    @JavascriptInterface
    public void finish() {
        // Skips the call when no activity was given or it is already closing, so repeated script
        // calls finish it only once.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void refresh(String url) {
    }

    @JavascriptInterface
    public void showDialog(final String message) {
        // The dialog's only button just closes it. The message is shown exactly as the script
        // passed it. Script calls arrive on the bridge thread, so the dialog is shown on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("系统提示!").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    @JavascriptInterface
    public void showShare(String title, String message, String url) {
    }
}
