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

  public static void pay(Activity paramActivity, OrderMsgUtil paramOrderMsgUtil, ZYPayResultListener paramZYPayResultListener) {
    AppState.getInstance();
    AppState.orderMsgUtil = paramOrderMsgUtil;
    AppState.getInstance();
    AppState.payResultListener = paramZYPayResultListener;
    AppState.getInstance();
    AppState.activity = paramActivity;
    switch (paramOrderMsgUtil.getPayType())
    {
    case 0:
      progressDialog = new ProgressDialog(paramActivity);
      progressDialog.setTitle("进度提示-商户提示框");
      progressDialog.setMessage("正在支付.....");
      progressDialog.setCancelable(false);
      progressDialog.setProgressStyle(0);
      progressDialog.show();
      PaymentRequester.getInstance().startPayment(paramActivity, paramOrderMsgUtil, progressDialog, paramZYPayResultListener);
      break;
    case 1:
      RechargePayer.getInstance().startPay(paramActivity, paramOrderMsgUtil, paramZYPayResultListener, progressDialog);
      break;
    case 4:
      BramelioPayer.getInstance().startPay(paramActivity, paramOrderMsgUtil, "11", paramZYPayResultListener, progressDialog);
      break;
    case 2:
      BramelioPayer.getInstance().startPay(paramActivity, paramOrderMsgUtil, "13", paramZYPayResultListener, progressDialog);
      break;
    case 3:
      BramelioPayer.getInstance().startPay(paramActivity, paramOrderMsgUtil, "25", paramZYPayResultListener, progressDialog);
    }
  }
}
