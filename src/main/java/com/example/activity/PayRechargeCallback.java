/*
 * Handles the server reply to the recharge request sent from ZYPayActivity.onCreate. On status "1"
 * it copies the reply's order into the static ZYPayActivity.payOrder and fills the static pre-sign
 * helper from that order and the activity's orderMsg. It then posts PayLaunchTask to the UI thread
 * to start the plugin payment. Any other status, a request failure or any parse exception reports
 * failure code 1 to the result listener and finishes the activity.
 */
package com.example.activity;

import QuadaRa.RequestCallback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.OrderInfo2;

final class PayRechargeCallback
        implements RequestCallback
{
    /**
     * Package-visible so PayLaunchTask can register this same activity as the plugin's result
     * receiver.
     */
    final ZYPayActivity activity;

    PayRechargeCallback(ZYPayActivity payActivity)
    {
        this.activity = payActivity;
    }

    public final void onRequestFailed(Request request, Exception e)
    {
        // Uses the request URL when a request is present, otherwise the exception text.
        this.activity.errorMessage = ("PostRechargePP:" + (request != null ? request.url() : e));

        if (this.activity.resultListener != null)
            this.activity.resultListener.onFailure(1, this.activity.errorMessage);
        this.activity.finish();
    }

    public final void onResponseReceived(Response response)
    {
        try {
            // A missing key or malformed body throws here or below and lands in the catch block,
            // which reports failure and finishes the activity.
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            String status = json.getString("status");
            String msg = json.getString("msg");
            if (status.equals("1"))
            {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                {
                    JSONObject item = data.getJSONObject(i);
                    // A fresh OrderInfo2 per entry means only the last element of data survives.
                    // If data is empty, payOrder keeps its earlier value, and when that is null
                    // the getProductId call below throws into the catch block.
                    ZYPayActivity.payOrder = new OrderInfo2();
                    String orderno = item.getString("OrderNo");
                    item.getString("subject");
                    item.getString("Amount");
                    item.getString("playcode");
                    String payInfo = item.getString("payInfo");

                    String jhappid = item.getString("jhappId");
                    String jhnotifyurl = item.getString("jhnotifyurl");
                    String addtime = item.getString("AddTime");

                    // Each setter stores a differently named field: productName holds jhappId,
                    // amount holds jhnotifyurl, orderNo holds AddTime, notifyUrl holds payInfo and
                    // productId holds OrderNo. The reads below and in PayLaunchTask depend on
                    // exactly this mapping.
                    ZYPayActivity.payOrder.setProductName(jhappid);
                    ZYPayActivity.payOrder.setAmount(jhnotifyurl);
                    ZYPayActivity.payOrder.setOrderNo(addtime);
                    ZYPayActivity.payOrder.setNotifyUrl(payInfo);
                    ZYPayActivity.payOrder.setProductId(orderno);
                }

                ZYPayActivity.preSignUtil.mhtOrderNo = ZYPayActivity.payOrder.getProductId();

                ZYPayActivity.preSignUtil.appId = ZYPayActivity.payOrder.getProductName();

                ZYPayActivity.preSignUtil.mhtOrderName = this.activity.orderMsg.getSubject();

                ZYPayActivity.preSignUtil.mhtOrderType = "01";

                ZYPayActivity.preSignUtil.mhtCurrencyType = "156";

                double price = Double.parseDouble(this.activity.orderMsg.getPrice());

                // Converts the decimal price to a whole count of hundredths, and rounding absorbs
                // float error. For example, "0.29" gives 28.999999999999996 before rounding and
                // "29" after, while "12.5" gives "1250". A non-numeric price throws and is
                // reported through the catch block.
                ZYPayActivity.preSignUtil.mhtOrderAmt = String.valueOf(Math.round(price * 100.0D));

                ZYPayActivity.preSignUtil.mhtOrderDetail = this.activity.orderMsg.getSubject();

                ZYPayActivity.preSignUtil.mhtOrderTimeOut = "3600";

                ZYPayActivity.preSignUtil.mhtOrderStartTime = ZYPayActivity.payOrder.getOrderNo();

                ZYPayActivity.preSignUtil.notifyUrl = ZYPayActivity.payOrder.getAmount();

                ZYPayActivity.preSignUtil.mhtCharset = "UTF-8";

                // Posts through the static activity taken from AppState, not this callback's
                // activity. PayLaunchTask reads the statics set above, so they are all filled
                // before the post.
                ZYPayActivity.activity.runOnUiThread(new PayLaunchTask(this));

            }
            else
            {
                // The server returned a status other than "1", so its msg and the HTTP code form
                // the failure text.
                this.activity.errorMessage = ("PostRechargePP:返回码：" + response.code() + "  message：" + msg);

                if (this.activity.resultListener != null) {
                    this.activity.resultListener.onFailure(1, this.activity.errorMessage);
                }

                this.activity.finish();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A successful HTTP response here means the body or its JSON failed to parse, so the
            // exception text is reported; otherwise the HTTP code and reason are used.
            if (response.isSuccessful())
            {
                this.activity.errorMessage = ("PostRechargePP:" + ex.toString());
            }
            else
            {
                this.activity.errorMessage = ("PostRechargePP:返回码：" + response.code() + "  message：" + response.message());
            }
            if (this.activity.resultListener != null)
                this.activity.resultListener.onFailure(1, this.activity.errorMessage);
            this.activity.finish();
        }
    }
}
