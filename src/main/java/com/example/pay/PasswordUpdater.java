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

  public final void updatePassword(String paramString1, String paramString2, String paramString3, CallBackListener paramCallBackListener) {
    this.listener = paramCallBackListener;
    this.url = "UpdatePwd.ashx";
    try {
      this.url = ("http://sdk.payhost.example:8030/Api/" + this.url);
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    OkHttpClient localOkHttpClient = new OkHttpClient();
    localOkHttpClient.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
    localOkHttpClient.newCall(new Request.Builder()
      .url(this.url)
      .post(new FormEncodingBuilder()
      .add("username", paramString1)
      .add("oldpwd", paramString2)
      .add("newpwd", paramString3)
      .build()).build())
      .enqueue(this.callback);
  }
}
