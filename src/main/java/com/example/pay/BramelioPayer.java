/*
 * Singleton entry point for Bramelio plugin payments. startPay records the activity, order,
 * channel type, listener and dialog, then submits a deposit request whose reply BramelioCallback
 * handles. When the plugin later reports the transaction, onBramelioTransResult converts it into
 * resultCode and resultMessage and shows a dialog on the UI thread. Many fields are static and
 * shared with the callback and dialog classes, so a second startPay overwrites the state of a
 * payment still in progress.
 */
package com.example.pay;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PreSignMessageUtil;

import tools.OrderInfo2;
import tools.OrderMsgUtil;

public final class BramelioPayer
  implements ReceivePayResult
{
  static Activity activity = null;
  static ProgressDialog progressDialog = null;
  OrderMsgUtil orderMsg;
  static String payChannelType = null;
  private static BramelioPayer instance = null;
  ZYPayResultListener resultListener = null;

  /**
   * Created with this instance and registered globally on every startPay, so each deposit reply
   * reaches this same callback.
   */
  private QuadaRa.RequestCallback callback = new BramelioCallback(this);

  String resultMessage;
  int resultCode = 0;
  static String preSignMessage = null;

  static PreSignMessageUtil signUtil = new PreSignMessageUtil();
  static OrderInfo2 orderInfo;

  private BramelioPayer()
  {
  }

  public static BramelioPayer getInstance()
  {
    if (instance == null)
      instance = new BramelioPayer();
    return instance;
  }

  public final void startPay(final Activity payActivity, OrderMsgUtil order, String channelType, final ZYPayResultListener listener, ProgressDialog dialog)
  {
    BramelioPlugin.getInstance().init(payActivity);
    activity = payActivity;
    orderMsg = order;
    payChannelType = channelType;
    resultListener = listener;
    progressDialog = dialog;
    
    OtherDepositRequest request = OtherDepositRequest.getInstance(payActivity);
    OtherDepositRequest.setGlobalListener(this.callback);

    String playcode = order.getPlaycode();
    String exorderno = order.getExOrderNo();
    String subject = order.getSubject();
    String price = order.getPrice();
    String agentsign = order.getAgentSign();
    
    request.submitOtherDeposit(playcode, exorderno, subject, price, agentsign, payChannelType, listener);
  }

  @Override
  public final void onBramelioTransResult(ResponseParams responseParams)
  {
	final String respCode = responseParams.respCode;
	final String errorCode = responseParams.errorCode;
	final String respMsg = responseParams.respMsg;
    // Mapped codes are 00 to 0, 02 to 2, 01 to 1 and 03 to 3. Any other code leaves resultCode and
    // resultMessage as an earlier payment set them, and a null respCode throws here.
    if (respCode.equals("00")) {
      resultMessage = "交易状态:成功";
      resultCode = 0;
    }
    if (respCode.equals("02")) {
      resultMessage = "交易状态:取消";
      resultCode = 2;
    }
    if (respCode.equals("01")) {
      resultMessage = ("交易状态:失败" + "\n" + "错误码:" + errorCode + "原因:" + respMsg);
      resultCode = 1;
    }
    if (respCode.equals("03")) {
      resultMessage = ("交易状态:未知" + "\n" + "错误码:" + errorCode + "原因:" + respMsg);
      resultCode = 3;
    }
    activity.runOnUiThread(new PaymentErrorDialogTask(this));
  }
}
