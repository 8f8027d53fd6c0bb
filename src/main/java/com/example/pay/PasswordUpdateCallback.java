/*
 * Turns the password-change reply into one onResult call on PasswordUpdater's current listener. It
 * sends 1 when the server status is "1" and 0 for any other status. It sends 3 for transport
 * failures, non-2xx replies or bodies that fail to parse.
 */
package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

final class PasswordUpdateCallback
  implements Callback
{
  /**
   * Reused across calls, so it can still hold text from an earlier reply.
   */
  private String message;
  private PasswordUpdater owner;

  PasswordUpdateCallback(PasswordUpdater updater)
  {
    this.owner = updater;
  }

  @Override
  public final void onFailure(Request request, IOException e) {
    this.message = (request.url().toString() + " e=" + e.toString());
    if (this.owner.listener == null)
      return;
    this.owner.listener.onResult(3, this.message);
  }

  @Override
  public final void onResponse(Response response) {
    if (response.isSuccessful())
      try {
        String body = response.body().string();
        JSONObject json = new JSONObject(body);
        String status = json.getString("status");
        this.message = json.getString("msg");
        if (status.equals("1")) {
          if (this.owner.listener == null)
            return;
          this.owner.listener.onResult(1, this.message);
          return;
        }
        if (this.owner.listener == null)
          return;
        this.owner.listener.onResult(0, this.message);
        return;
      }
      catch (Exception e) {
        e.printStackTrace();
        // Appends to whatever message holds: the msg just read if parsing got that far, otherwise
        // text from an earlier call, or null on the first.
        this.message += "," + e.toString();
        if (this.owner.listener == null)
          return;
        this.owner.listener.onResult(3, this.message);
        return;
      }
    this.message = ("返回码：" + response.code() + "  message：" + response.message());
    if (this.owner.listener == null)
      return;
    this.owner.listener.onResult(3, this.message);
  }
}
