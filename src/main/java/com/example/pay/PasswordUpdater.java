/*
 * Singleton that posts a username with its old and new passwords as a form to the UpdatePwd
 * endpoint, and hands the asynchronous reply to PasswordUpdateCallback.
 */
package com.example.pay;

import QuadaRa.CallBackListener;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

public final class PasswordUpdater
{
  private static PasswordUpdater instance = null;

  private Callback callback = new PasswordUpdateCallback(this);

  CallBackListener listener;
  private String url;

  private PasswordUpdater()
  {
  }

  public static PasswordUpdater getInstance()
  {
    if (instance == null)
      instance = new PasswordUpdater();
    return instance;
  }

  public final void updatePassword(String username, String oldPassword, String newPassword, CallBackListener listener) {
    // The callback reads this field only when the reply arrives, so a second call made before the
    // first reply redirects that reply to the newer listener.
    this.listener = listener;
    this.url = "UpdatePwd.ashx";
    try {
      this.url = ("http://sdk.payhost.example:8030/Api/" + this.url);
    } catch (Exception e) {
      e.printStackTrace();
    }

    OkHttpClient client = new OkHttpClient();
    // Each call builds a fresh client with a 3-second connect timeout. enqueue returns at once,
    // and the callback runs on OkHttp's own thread.
    client.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
    client.newCall(new Request.Builder()
      .url(this.url)
      .post(new FormEncodingBuilder()
      .add("username", username)
      .add("oldpwd", oldPassword)
      .add("newpwd", newPassword)
      .build()).build())
      .enqueue(this.callback);
  }
}
