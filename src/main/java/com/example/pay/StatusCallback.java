package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

final class StatusCallback implements Callback
{
  private String message;

  StatusCallback(LoginRequest paramLoginRequest)
  {
  }

  @Override
  public final void onFailure(Request request, IOException e)
  {
    message = (request.url().toString() + " e=" + e.toString());
    String str2 = null;
    if ((e instanceof ConnectException)) {
      str2 = "连接失败,请检查你的网络设置.";
    } else if ((e instanceof SocketTimeoutException)) {
      str2 = "连接失败,请重新登陆.";
    } else
      str2 = request.url().toString() + " e=" + e.toString();
    if (LoginRequest.loginListener != null)
      LoginRequest.loginListener.onLoginResult(3, str2, null);
  }
  @Override
  public final void onResponse(Response response) {
    if (response.isSuccessful())
      try {
        String body = response.body().string();
        JSONObject localJSONObject = new JSONObject(body);
        String str1 = localJSONObject.getString("status");
        String str2 = localJSONObject.getString("msg");
        this.message = "";
        if (str1.equals("1")) {
          JSONArray localJSONArray = localJSONObject.getJSONArray("data");
          this.message = localJSONArray.getString(0);
          if (LoginRequest.loginListener == null)
            return;
          LoginRequest.loginListener.onLoginResult(1, str2, this.message);
          return;
        }
        if (LoginRequest.loginListener == null)
          return;
        LoginRequest.loginListener.onLoginResult(0, str2, this.message);
        return;
      } catch (Exception localException) {
        localException.printStackTrace();
        String str3 = localException.toString();
        if (LoginRequest.loginListener == null)
          return;
        LoginRequest.loginListener.onLoginResult(3, str3, this.message);
        return;
      }
    this.message = ("返回码：" + response.code() + "  message：" + response.message());
    if (LoginRequest.loginListener == null)
      return;
    LoginRequest.loginListener.onLoginResult(3, this.message, null);
  }
}
