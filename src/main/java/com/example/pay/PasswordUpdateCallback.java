package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

final class PasswordUpdateCallback
  implements Callback
{
  private String message;
  private PasswordUpdater owner;

  PasswordUpdateCallback(PasswordUpdater paramPasswordUpdater)
  {
    this.owner = paramPasswordUpdater;
  }

  @Override
  public final void onFailure(Request paramRequest, IOException paramIOException) {
    this.message = (paramRequest.url().toString() + " e=" + paramIOException.toString());
    if (this.owner.listener == null)
      return;
    this.owner.listener.onResult(3, this.message);
  }

  @Override
  public final void onResponse(Response paramResponse) {
    if (paramResponse.isSuccessful())
      try {
        String str1 = paramResponse.body().string();
        JSONObject localJSONObject = new JSONObject(str1);
        String str2 = localJSONObject.getString("status");
        this.message = localJSONObject.getString("msg");
        if (str2.equals("1")) {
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
      catch (Exception localException) {
        localException.printStackTrace();
        this.message += "," + localException.toString();
        if (this.owner.listener == null)
          return;
        this.owner.listener.onResult(3, this.message);
        return;
      }
    this.message = ("返回码：" + paramResponse.code() + "  message：" + paramResponse.message());
    if (this.owner.listener == null)
      return;
    this.owner.listener.onResult(3, this.message);
  }
}
