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
    final ZYPayActivity activity;

    PayRechargeCallback(ZYPayActivity paramZYPayActivity)
    {
        this.activity = paramZYPayActivity;
    }

    public final void onRequestFailed(Request paramRequest, Exception paramIOException)
    {
        this.activity.errorMessage = ("PostRechargePP:" + (paramRequest != null ? paramRequest.url() : paramIOException));

        if (this.activity.resultListener != null)
            this.activity.resultListener.onFailure(1, this.activity.errorMessage);
        this.activity.finish();
    }

    public final void onResponseReceived(Response paramResponse)
    {
        try {
            String str1 = paramResponse.body().string();
            JSONObject localJSONObject1 = new JSONObject(str1);
            String str2 = localJSONObject1.getString("status");
            String str4 = localJSONObject1.getString("msg");
            if (str2.equals("1"))
            {
                JSONArray localJSONArray = localJSONObject1.getJSONArray("data");
                for (int i = 0; i < localJSONArray.length(); i++)
                {
                    JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                    ZYPayActivity.payOrder = new OrderInfo2();
                    String str5 = localJSONObject2.getString("OrderNo");
                    localJSONObject2.getString("subject");
                    localJSONObject2.getString("Amount");
                    localJSONObject2.getString("playcode");
                    String str9 = localJSONObject2.getString("payInfo");

                    String str10 = localJSONObject2.getString("jhappId");
                    String str11 = localJSONObject2.getString("jhnotifyurl");
                    String str12 = localJSONObject2.getString("AddTime");

                    ZYPayActivity.payOrder.setProductName(str10);
                    ZYPayActivity.payOrder.setAmount(str11);
                    ZYPayActivity.payOrder.setOrderNo(str12);
                    ZYPayActivity.payOrder.setNotifyUrl(str9);
                    ZYPayActivity.payOrder.setProductId(str5);
                }

                ZYPayActivity.preSignUtil.mhtOrderNo = ZYPayActivity.payOrder.getProductId();

                ZYPayActivity.preSignUtil.appId = ZYPayActivity.payOrder.getProductName();

                ZYPayActivity.preSignUtil.mhtOrderName = this.activity.orderMsg.getSubject();

                ZYPayActivity.preSignUtil.mhtOrderType = "01";

                ZYPayActivity.preSignUtil.mhtCurrencyType = "156";

                double d = Double.parseDouble(this.activity.orderMsg.getPrice());

                String str13 = String.valueOf(Math.round(d * 100.0D));

                ZYPayActivity.preSignUtil.mhtOrderAmt = str13;

                ZYPayActivity.preSignUtil.mhtOrderDetail = this.activity.orderMsg.getSubject();

                ZYPayActivity.preSignUtil.mhtOrderTimeOut = "3600";

                ZYPayActivity.preSignUtil.mhtOrderStartTime = ZYPayActivity.payOrder.getOrderNo();

                ZYPayActivity.preSignUtil.notifyUrl = ZYPayActivity.payOrder.getAmount();

                ZYPayActivity.preSignUtil.mhtCharset = "UTF-8";

                ZYPayActivity.activity.runOnUiThread(new PayLaunchTask(this));

            }
            else
            {
                int j = paramResponse.code();

                this.activity.errorMessage = ("PostRechargePP:返回码：" + j + "  message：" + str4);

                if (this.activity.resultListener != null) {
                    this.activity.resultListener.onFailure(1, this.activity.errorMessage);
                }

                this.activity.finish();
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            int k;
            String str4;
            if (paramResponse.isSuccessful())
            {
                String str2 = localException.toString();
                this.activity.errorMessage = ("PostRechargePP:" + str2);
            }
            else
            {
                k = paramResponse.code();
                str4 = paramResponse.message();
                this.activity.errorMessage = ("PostRechargePP:返回码：" + k + "  message：" + str4);
            }
            if (this.activity.resultListener != null)
                this.activity.resultListener.onFailure(1, this.activity.errorMessage);
            this.activity.finish();
        }
    }
}
