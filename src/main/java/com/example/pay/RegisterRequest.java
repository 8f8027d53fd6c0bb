/*
 * Singleton that posts a registration form to the Register endpoint. Besides the user's details,
 * the form carries the device IP, the IMEI, an agent code from Tools.getSign and a fixed Version
 * field. The reply goes to the caller's HttpCallback through RegisterCallback.
 */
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

  /**
   * Static and replaced on every register call. RegisterCallback reads it when the reply arrives,
   * so an overlapping call redirects the earlier reply to the newer callback.
   */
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

  public final void register(Context context, String username, String password, String phone, QuadaRa.HttpCallback httpCallback)
  {
    String ip = SystemUtil.getInstance().getIpAddress(context);
    String imei = Tools.getInstance().getIMEI(context);
    listener = httpCallback;
    this.url = "Register.ashx";
    try
    {
      this.url = ("http://sdk.payhost.example:8030/Api/" + this.url);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A new client is built per call with a 3-second connect timeout; the request is queued, and
    // register returns before any reply.
    OkHttpClient client = new OkHttpClient();
    client.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
    client.newCall(new Request.Builder()
      .url(this.url)
      .post(new FormEncodingBuilder()
      .add("username", username)
      .add("pwd", password)
      .add("phone", phone)
      .add("ip", ip)
      .add("ime", imei)
      .add("Version", "4")
      .add("agentcode", Tools.getSign(context))
      .build())
      .build()).enqueue(this.callback);
  }
}
