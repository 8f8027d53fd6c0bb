/*
 * Sends the consumption request for an order. startPayment keeps the activity, listener and
 * progress dialog, reads three merchant ids from manifest meta-data, signs the order fields and
 * posts them as a form asynchronously. PaymentCallback then fills resultMessage and shows a dialog
 * on the kept activity. Missing context or meta-data is reported straight to the listener with
 * failure code 4.
 */
package com.example.pay;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.concurrent.TimeUnit;

import tools.OrderMsgUtil;
import tools.SystemUtil;

public final class PaymentRequester
{
  Activity activity;
  ZYPayResultListener resultListener;
  private Callback callback;
  /**
   * Static so PaymentCallback can dismiss and clear it, and replaced on every startPayment.
   */
  static ProgressDialog progressDialog = null;
  /**
   * Lazily created single instance. Its one PaymentCallback is shared by every payment, so a
   * payment started before the last reply arrives overwrites the activity, listener and message.
   */
  private static PaymentRequester instance = null;
  private String appId, merchantId, merchantAppId;
  private String postUrl = null;
  
  public static PaymentRequester getInstance()
  {
    if (instance == null) {
      instance = new PaymentRequester();
    }
    return instance;
  }
  
  private PaymentRequester()
  {
    this.callback = new PaymentCallback(this);
  }

  /**
   * Written by PaymentCallback and shown by the result dialogs.
   */
  String resultMessage = null;

  public final void startPayment(Activity payActivity, OrderMsgUtil order, ProgressDialog dialog, ZYPayResultListener listener)
  {
    if (progressDialog != null) {
      progressDialog = null;
    }
    progressDialog = dialog;
    resultListener = listener;
    activity = payActivity;
    postUrl = "http://sdk.paycenter.example:8030/Api/Consumption.ashx";
    
    if (payActivity != null)
    {
      this.appId = SystemUtil.getMetaData(payActivity, "APPID");
      this.merchantId = SystemUtil.getMetaData(payActivity, "MERCHANTID");
      this.merchantAppId = SystemUtil.getMetaData(payActivity, "MERCHANTAPPID");
      // All three meta-data values must be present; if any is null, the request is skipped.
      if ((this.appId != null) && (this.merchantId != null) && (this.merchantAppId != null))
      {
        OkHttpClient client = new OkHttpClient();
        // Only the connect timeout is set here, to 3000 ms.
        client.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
        Request.Builder builder = new Request.Builder().url(this.postUrl);

        String playcode = order.getPlaycode();
        String exOrderNo = order.getExOrderNo();
        String subject = order.getMhtOrderDetail();
        String price = order.getPrice();
        String agentSign = order.getAgentSign();
        String appId = SystemUtil.getMetaData(payActivity, "APPID");
        String merchantId = SystemUtil.getMetaData(payActivity, "MERCHANTID");
        String merchantAppId = SystemUtil.getMetaData(payActivity, "MERCHANTAPPID");
        // merchant signature: md5 over the merchant ids and order fields
        String signSource = merchantId + merchantAppId + appId + playcode + exOrderNo + subject + price;
        // The signed string is the plain concatenation of the fields in that order with no
        // separators. agentSign and Version are sent but are not covered by it.
        String merchantSign = SystemUtil.getInstance().md5(signSource);
        
        

        // The form carries the signed fields plus agentSign, merchantSign and a fixed Version of
        // "4".
        RequestBody body = new FormEncodingBuilder().add("merchantId", merchantId).add("merchantAppId", merchantAppId).add("appId", appId).add("playcode", playcode).add("exOrderNo", exOrderNo).add("subject", subject).add("price", price).add("agentSign", agentSign).add("merchantSign", merchantSign).add("Version", "4").build();

        Request request = builder.post(body).build();

        // The call is asynchronous, so startPayment returns at once and the reply reaches
        // PaymentCallback off the UI thread. That is why the callback posts its dialogs through
        // runOnUiThread.
        client.newCall(request).enqueue(this.callback);
      }
      else
      {
        String message = null;
        // Later checks overwrite earlier ones, so when several values are missing the message
        // names the last. For example, with APPID and MERCHANTAPPID both absent, it reports
        // MERCHANTAPPID.
        if (this.appId == null) {
          message = "无法读取APPID请检查AndroidManifest.xml配置";
        }
        if (this.merchantId == null) {
          message = "无法读取MERCHANTID请检查AndroidManifest.xml配置";
        }
        if (this.merchantAppId == null) {
          message = "无法读取MERCHANTAPPID请检查AndroidManifest.xml配置";
        }
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        if (listener != null) {
          listener.onFailure(4, message);
        }
      }
    }
    else if (listener != null) {
      // Without an activity no meta-data can be read, so the listener gets code 4 directly.
      listener.onFailure(4, "找不到上下文，请检查参数！");
    }
  }
}
