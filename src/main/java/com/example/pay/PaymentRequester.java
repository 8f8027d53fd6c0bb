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
  static ProgressDialog progressDialog = null;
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

  String resultMessage = null;

  public final void startPayment(Activity paramActivity, OrderMsgUtil paramOrderMsgUtil, ProgressDialog paramProgressDialog, ZYPayResultListener paramPayResultListener)
  {
    if (progressDialog != null) {
      progressDialog = null;
    }
    progressDialog = paramProgressDialog;
    resultListener = paramPayResultListener;
    activity = paramActivity;
    String str1 = paramOrderMsgUtil.getPlaycode();
    String str2 = paramOrderMsgUtil.getExOrderNo();
    String str3 = paramOrderMsgUtil.getMhtOrderDetail();
    String str4 = paramOrderMsgUtil.getPrice();
    String str5 = paramOrderMsgUtil.getAgentSign();
    new StringBuilder("playcode=\"").append(str1).append("\"&exOrderNo=\"").append(str2).append("\"&subject=\"").append(str3).append("\"&price=\"").append(str4).append("\"").append(str5).append("\"");
    
    postUrl = "http://sdk.paycenter.example:8030/Api/Consumption.ashx";
    
    if (paramActivity != null)
    {
      this.appId = SystemUtil.getMetaData(paramActivity, "APPID");
      this.merchantId = SystemUtil.getMetaData(paramActivity, "MERCHANTID");
      this.merchantAppId = SystemUtil.getMetaData(paramActivity, "MERCHANTAPPID");
      if ((this.appId != null) && (this.merchantId != null) && (this.merchantAppId != null))
      {
        OkHttpClient localOkHttpClient = new OkHttpClient();
        localOkHttpClient.setConnectTimeout(3000L, TimeUnit.MILLISECONDS);
        Request.Builder localBuilder = new Request.Builder().url(this.postUrl);

        String str6 = paramOrderMsgUtil.getPlaycode();
        String str7 = paramOrderMsgUtil.getExOrderNo();
        String str8 = paramOrderMsgUtil.getMhtOrderDetail();
        String str9 = paramOrderMsgUtil.getPrice();
        String str10 = paramOrderMsgUtil.getAgentSign();
        String str11 = SystemUtil.getMetaData(paramActivity, "APPID");
        String str12 = SystemUtil.getMetaData(paramActivity, "MERCHANTID");
        String str13 = SystemUtil.getMetaData(paramActivity, "MERCHANTAPPID");
        // merchant signature: md5 over the merchant ids and order fields
        String str14 = str12 + str13 + str11 + str6 + str7 + str8 + str9;
        String str15 = SystemUtil.getInstance().md5(str14);
        
        

        RequestBody localRequestBody = new FormEncodingBuilder().add("merchantId", str12).add("merchantAppId", str13).add("appId", str11).add("playcode", str6).add("exOrderNo", str7).add("subject", str8).add("price", str9).add("agentSign", str10).add("merchantSign", str15).add("Version", "4").build();

        Request localRequest = localBuilder.post(localRequestBody).build();

        localOkHttpClient.newCall(localRequest).enqueue(this.callback);
      }
      else
      {
        String str16 = null;
        if (this.appId == null) {
          str16 = "无法读取APPID请检查AndroidManifest.xml配置";
        }
        if (this.merchantId == null) {
          str16 = "无法读取MERCHANTID请检查AndroidManifest.xml配置";
        }
        if (this.merchantAppId == null) {
          str16 = "无法读取MERCHANTAPPID请检查AndroidManifest.xml配置";
        }
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        if (paramPayResultListener != null) {
          paramPayResultListener.onFailure(4, str16);
        }
      }
    }
    else if (paramPayResultListener != null) {
      paramPayResultListener.onFailure(4, "找不到上下文，请检查参数！");
    }
  }
}
