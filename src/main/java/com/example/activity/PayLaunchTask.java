/*
 * Runs on the UI thread after a successful recharge reply. It copies the chosen pay channel into
 * the shared pre-sign helper, builds the signed message from the fields PayRechargeCallback filled
 * in, and passes it to the plugin's pay call.
 */
package com.example.activity;

import com.bramelio.plugin.api.BramelioPlugin;

final class PayLaunchTask
        implements Runnable
{
    private PayRechargeCallback callback;

    PayLaunchTask(PayRechargeCallback rechargeCallback)
    {
        this.callback = rechargeCallback;
    }

    public final void run()
    {
        ZYPayActivity.preSignUtil.payChannelType = ZYPayActivity.payChannel;
        ZYPayActivity.preSignMessage = ZYPayActivity.preSignUtil.generatePreSignMessage();
        String notifyUrl = ZYPayActivity.payOrder.getNotifyUrl();
        // The order's notify-url slot holds the reply's payInfo value, as stored by
        // PayRechargeCallback, so that value is what follows mhtSignature.
        String str = new StringBuilder(String.valueOf(ZYPayActivity.preSignMessage)).append("&mhtSignature=").append(notifyUrl).append("&mhtSignType=MD5").toString();

        // Registers the ZYPayActivity, which implements ReceivePayResult, as the receiver, so the
        // plugin's outcome reaches onBramelioTransResult.
        BramelioPlugin.getInstance().setCallResultReceiver(this.callback.activity).pay(str);
    }
}
