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
    String status;

    RegisterCallback(RegisterClickListener paramRegisterClickListener)
    {
        this.owner = paramRegisterClickListener;
        this.status = "0";
    }

    public final void onRequestFailed(Request paramRequest, IOException paramIOException)
    {
        if ((this.owner.activity.loadingDialog != null) && (this.owner.activity.loadingDialog.isShowing()))
        {
            this.owner.activity.loadingDialog.dismiss();
        }
        if ((paramIOException instanceof ConnectException))
        {
            this.owner.activity.errorMessage = "连接失败,请检查你的网络设置.";
        }
        else if ((paramIOException instanceof SocketTimeoutException))
        {
            this.owner.activity.errorMessage = "连接失败,请重新登陆.";
        }
        else {
            String str = paramRequest.url().toString();
            this.owner.activity.errorMessage = ("状态：注册失败！原因：request=" + str + "e=" + paramIOException);
        }
        RegisterActivity localRegisterActivity = this.owner.activity;
        localRegisterActivity.runOnUiThread(new RegisterMessageDialogTask(this));
    }

    public final void onResponseReceived(Response paramResponse)
    {
        if ((this.owner.activity.loadingDialog != null) && (this.owner.activity.loadingDialog.isShowing()))
        {
            this.owner.activity.loadingDialog.dismiss();
        }

        if (paramResponse.isSuccessful())
            try
            {
                this.owner.activity.errorMessage = paramResponse.body().string();

                JSONObject localJSONObject = new JSONObject(this.owner.activity.errorMessage);
                this.status = localJSONObject.getString("status");
                this.owner.activity.errorMessage = localJSONObject.getString("msg");
            } catch (Exception localException) {
                localException.printStackTrace();
                this.owner.activity.errorMessage = localException.toString();
            } else {
            int i = paramResponse.code();
            String str = paramResponse.message();
            this.owner.activity.errorMessage = ("返回码：" + i + "  message：" + str);
        }

        RegisterActivity localRegisterActivity = this.owner.activity;
        localRegisterActivity.runOnUiThread(new RegisterUiPostTask(this));
    }
}
