package com.example.pay;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.telvalin.tools.Tools;

import java.util.concurrent.TimeUnit;

import tools.SystemUtil;

public final class RegisterRequest
{
  private static RegisterRequest instance = null;

  static QuadaRa.HttpCallback listener = null;
  private String url;
  private Callback callback = new RegisterCallback(this);

  private RegisterRequest()
  {
  }

  public static RegisterRequest getInstance()
  {
    if (instance == null)
      instance = new RegisterRequest();
    return instance;
  }

  public final void register(Context paramContext, String paramString1, String paramString2, String paramString3, QuadaRa.HttpCallback paramHttpCallback)
  {
    SystemUtil localSystemUtil = SystemUtil.getInstance();
    String str1 = localSystemUtil.getIpAddress(paramContext);
    SystemUtil.getInstance();
    String str2 = Tools.getInstance().getIMEI(paramContext);
    listener = paramHttpCallback;
    this.url = "Register.ashx";
    try
    {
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
      .add("pwd", paramString2)
      .add("phone", paramString3)
      .add("ip", str1)
      .add("ime", str2)
      .add("Version", "4")
      .add("agentcode", Tools.getSign(paramContext))
      .build())
      .build()).enqueue(this.callback);
  }
}
