/*
 * Singleton that starts a deposit order for the Alipay path. startPay stores the activity,
 * listener and progress dialog, registers RechargeCallback as DepositOrderRequest's global
 * listener and submits the order fields. The callback and AlipayTask read activity,
 * resultListener, progressDialog, orderInfo and lastMessage from here, so startPay must set them
 * before a reply arrives.
 */
package com.example.pay;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.ProgressDialog;

import tools.OrderInfo2;
import tools.OrderMsgUtil;

public final class RechargePayer
{
  private static RechargePayer instance = null;

  static ProgressDialog progressDialog = null;
  Activity activity = null;
  static OrderInfo2 orderInfo = null;
  ZYPayResultListener resultListener;
  static String lastMessage = "";

  private QuadaRa.RequestCallback callback = new RechargeCallback(this);

  private RechargePayer()
  {
  }

  public static RechargePayer getInstance()
  {
    if (instance == null)
      instance = new RechargePayer();
    return instance;
  }

  public final void startPay(Activity activity, OrderMsgUtil orderMsg, ZYPayResultListener listener, ProgressDialog dialog) {
    this.activity = activity;
    this.resultListener = listener;
    progressDialog = dialog;
    DepositOrderRequest depositOrderRequest = DepositOrderRequest.getInstance(this.activity);
    // Registered on every call because the listener is global to DepositOrderRequest.
    DepositOrderRequest.setGlobalListener(this.callback);
    String playcode = orderMsg.getPlaycode();
    String orderno = orderMsg.getExOrderNo();
    String mhtOrderDetail = orderMsg.getMhtOrderDetail();
    String price = orderMsg.getPrice();
    String agentSign = orderMsg.getAgentSign();
    depositOrderRequest.submitDepositOrder(playcode, orderno, mhtOrderDetail, price, agentSign, listener);
  }
}
