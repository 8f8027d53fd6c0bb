/*
 * Routes a payment by order.getPayType(). Type 0 shows a spinner and uses PaymentRequester, and
 * type 1 uses RechargePayer. Types 2, 3 and 4 use BramelioPayer with channel types "13", "25" and
 * "11", and any other type does nothing. The order, listener and activity are first stored in
 * AppState's static fields.
 */
package com.example.pay;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.ProgressDialog;

import tools.AppState;
import tools.OrderMsgUtil;

public final class PayDispatcher
{
  private static ProgressDialog progressDialog = null;
  private static PayDispatcher instance = null;

  private PayDispatcher()
  {
  }

  public static PayDispatcher getInstance()
  {
    if (instance == null)
      instance = new PayDispatcher();
    return instance;
  }

  public static void pay(Activity activity, OrderMsgUtil order, ZYPayResultListener listener) {
    AppState.orderMsgUtil = order;
    AppState.payResultListener = listener;
    AppState.activity = activity;
    switch (order.getPayType())
    {
    case 0:
      progressDialog = new ProgressDialog(activity);
      progressDialog.setTitle("进度提示-商户提示框");
      progressDialog.setMessage("正在支付.....");
      progressDialog.setCancelable(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.show();
      PaymentRequester.getInstance().startPayment(activity, order, progressDialog, listener);
      break;
    case 1:
      // Types other than 0 pass the static dialog as it stands: null until a type-0 payment has
      // run, and afterwards that earlier dialog.
      RechargePayer.getInstance().startPay(activity, order, listener, progressDialog);
      break;
    case 4:
      BramelioPayer.getInstance().startPay(activity, order, "11", listener, progressDialog);
      break;
    case 2:
      BramelioPayer.getInstance().startPay(activity, order, "13", listener, progressDialog);
      break;
    case 3:
      BramelioPayer.getInstance().startPay(activity, order, "25", listener, progressDialog);
    }
  }
}
