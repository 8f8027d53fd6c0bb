/*
 * Receives the result of the registration request. Both paths first dismiss the loading dialog,
 * put user-facing text into the activity's errorMessage, and then post a dialog task to the UI
 * thread. The dialog's dismiss listener finishes the activity only when status is "1".
 */
package com.example.activity;

import QuadaRa.HttpCallback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

final class RegisterCallback
        implements HttpCallback
{

    final RegisterClickListener owner;
    /**
     * Server status as text. It starts at "0" and changes only when the reply's status key is
     * read, so a network failure leaves the form open after the dialog.
     */
    String status;

    RegisterCallback(RegisterClickListener clickListener)
    {
        this.owner = clickListener;
        this.status = "0";
    }

    public final void onRequestFailed(Request request, IOException e)
    {
        if ((this.owner.activity.loadingDialog != null) && (this.owner.activity.loadingDialog.isShowing()))
        {
            this.owner.activity.loadingDialog.dismiss();
        }
        // Connection refusal and timeout get fixed messages; any other I/O error shows the request
        // URL and the exception.
        if ((e instanceof ConnectException))
        {
            this.owner.activity.errorMessage = "连接失败,请检查你的网络设置.";
        }
        else if ((e instanceof SocketTimeoutException))
        {
            this.owner.activity.errorMessage = "连接失败,请重新登陆.";
        }
        else {
            this.owner.activity.errorMessage = ("状态：注册失败！原因：request=" + request.url().toString() + "e=" + e);
        }
        this.owner.activity.runOnUiThread(new RegisterMessageDialogTask(this));
    }

    public final void onResponseReceived(Response response)
    {
        if ((this.owner.activity.loadingDialog != null) && (this.owner.activity.loadingDialog.isShowing()))
        {
            this.owner.activity.loadingDialog.dismiss();
        }

        if (response.isSuccessful())
            try
            {
                // The raw body is parsed from errorMessage and then replaced by the msg field. For
                // example, {"status":"1","msg":"ok"} leaves status "1" and shows "ok", while a
                // parse error shows the exception text instead.
                this.owner.activity.errorMessage = response.body().string();

                JSONObject json = new JSONObject(this.owner.activity.errorMessage);
                this.status = json.getString("status");
                this.owner.activity.errorMessage = json.getString("msg");
            } catch (Exception ex) {
                ex.printStackTrace();
                this.owner.activity.errorMessage = ex.toString();
            } else {
            // A non-2xx reply leaves status unchanged and shows the HTTP code and reason.
            this.owner.activity.errorMessage = ("返回码：" + response.code() + "  message：" + response.message());
        }

        this.owner.activity.runOnUiThread(new RegisterUiPostTask(this));
    }
}
