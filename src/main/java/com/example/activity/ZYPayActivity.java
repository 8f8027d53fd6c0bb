/*
 * Hosts one plugin payment. onCreate initialises the plugin, pulls the calling activity, order and
 * result listener from AppState, and sends the recharge request with PayRechargeCallback. That
 * callback fills the shared statics and starts the plugin payment through PayLaunchTask. The
 * plugin reports back through onBramelioTransResult, which maps the response code to the listener
 * and closes the screen. Because the statics are shared, a second payment started before the first
 * ends would overwrite them.
 */
package com.example.activity;

import QuadaRa.RequestCallback;
import QuadaRa.ZYPayResultListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.pay.OtherDepositRequest;
import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.bramelio.plugin.utils.PreSignMessageUtil;

import tools.AppState;
import tools.OrderInfo2;
import tools.OrderMsgUtil;

public class ZYPayActivity extends Activity implements ReceivePayResult
{
    /**
     * Failure text written by PayRechargeCallback and passed to the listener.
     */
    String errorMessage;
    private RequestCallback rechargeCallback;
    OrderMsgUtil orderMsg;
    /**
     * Caller's activity from AppState. PayRechargeCallback posts PayLaunchTask through it, and
     * OtherDepositRequest is obtained with it.
     */
    static Activity activity = null;
    ZYPayResultListener resultListener = null;

    /**
     * Filled field by field in PayRechargeCallback and read by PayLaunchTask to build the signed
     * message.
     */
    static PreSignMessageUtil preSignUtil = new PreSignMessageUtil();
    static String preSignMessage = null;

    static String payChannel;
    static OrderInfo2 payOrder;

    public ZYPayActivity()
    {
        // Created per instance so the callback holds this activity for reporting and finishing.
        this.rechargeCallback = new PayRechargeCallback(this);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Initialised before the request so the plugin is ready when PayLaunchTask later calls pay
        // on the same instance.
        BramelioPlugin.getInstance().init(this);
        activity = AppState.getInstance().activity;
        orderMsg = AppState.getInstance().orderMsgUtil;
        resultListener = AppState.getInstance().payResultListener;
        AppState.getInstance();

        // Reset to null on each launch. The same value is sent with the deposit and later copied
        // into the pre-sign helper by PayLaunchTask.
        payChannel = null;
        OtherDepositRequest otherdepositRequest = OtherDepositRequest.getInstance(activity);
        otherdepositRequest.setGlobalListener(this.rechargeCallback);
        otherdepositRequest.submitOtherDeposit(this.orderMsg.getPlaycode(), this.orderMsg.getExOrderNo(), this.orderMsg.getSubject(), this.orderMsg.getPrice(), this.orderMsg.getAgentSign(), payChannel, this.resultListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBramelioTransResult(ResponseParams response)
    {
        String respCode = response.respCode;
        String errorCode = response.errorCode;
        String respMsg = response.respMsg;
        // Codes map as follows: "00" calls onSucceed, "02" fails with code 2 as a cancel, "01"
        // fails with code 1 plus error details, and "03" fails with code 3 as an unknown state.
        // Any other code reports nothing but still finishes.
        if (respCode.equals("00"))
            if (this.resultListener != null)
                this.resultListener.onSucceed("交易状态:成功");
        if (respCode.equals("02"))
            if (this.resultListener != null)
                this.resultListener.onFailure(2, "交易状态:取消");
        if (respCode.equals("01"))
        {
            String str = "交易状态:失败\n错误码:" + errorCode + "原因:" + respMsg;
            if (this.resultListener != null)
                this.resultListener.onFailure(1, str);
        }
        if (respCode.equals("03"))
        {
            String str = "交易状态:未知\n错误码:" + errorCode + "原因:" + respMsg;
            if (this.resultListener != null)
                this.resultListener.onFailure(3, str);
        }
        finish();
    }
}
