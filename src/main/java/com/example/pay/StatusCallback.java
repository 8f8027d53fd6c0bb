/*
 * Turns the login server's reply into one onLoginResult call on LoginRequest's static listener.
 * Status "1" sends 1 with msg and the first data entry, and any other status sends 0 with msg.
 * Network failures, non-2xx replies and parse errors send 3.
 */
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

  StatusCallback(LoginRequest request)
  {
  }

  @Override
  public final void onFailure(Request request, IOException e)
  {
    // This text is stored, but the listener receives the error chosen below instead.
    message = (request.url().toString() + " e=" + e.toString());
    String error = null;
    // Connection refusals and timeouts get fixed user-facing texts; other I/O errors show the URL
    // and the exception.
    if ((e instanceof ConnectException)) {
      error = "连接失败,请检查你的网络设置.";
    } else if ((e instanceof SocketTimeoutException)) {
      error = "连接失败,请重新登陆.";
    } else
      error = request.url().toString() + " e=" + e.toString();
    if (LoginRequest.loginListener != null)
      LoginRequest.loginListener.onLoginResult(3, error, null);
  }
  @Override
  public final void onResponse(Response response) {
    if (response.isSuccessful())
      try {
        String body = response.body().string();
        JSONObject json = new JSONObject(body);
        String status = json.getString("status");
        String msg = json.getString("msg");
        // Cleared before the status check, so a status other than "1" passes an empty string as
        // the third argument.
        this.message = "";
        if (status.equals("1")) {
          JSONArray data = json.getJSONArray("data");
          this.message = data.getString(0);
          if (LoginRequest.loginListener == null)
            return;
          LoginRequest.loginListener.onLoginResult(1, msg, this.message);
          return;
        }
        if (LoginRequest.loginListener == null)
          return;
        LoginRequest.loginListener.onLoginResult(0, msg, this.message);
        return;
      } catch (Exception ex) {
        ex.printStackTrace();
        String error = ex.toString();
        if (LoginRequest.loginListener == null)
          return;
        // If the failure came before message was cleared, the third argument is whatever an
        // earlier reply left there.
        LoginRequest.loginListener.onLoginResult(3, error, this.message);
        return;
      }
    this.message = ("返回码：" + response.code() + "  message：" + response.message());
    if (LoginRequest.loginListener == null)
      return;
    LoginRequest.loginListener.onLoginResult(3, this.message, null);
  }
}
