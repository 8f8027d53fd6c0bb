package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

final class PaymentCallback implements Callback {

	  PaymentRequester owner;
	  int status;
	 
	  PaymentCallback(PaymentRequester paramRegisterClickListener) {
		   this.owner = paramRegisterClickListener;  
		   this.status = 1;
	  }

	  public final void onFailure(Request paramRequest, IOException paramIOException)
	  {
	    if (PaymentRequester.progressDialog != null)
	    {
	      PaymentRequester.progressDialog.dismiss();
	      PaymentRequester.progressDialog = null;
	    }
	    this.status = 1;
	    String str = paramRequest.url().toString();
	    this.owner.resultMessage = ("状态：支付失败！原因：postConsumption:" + str);
	    this.owner.activity.runOnUiThread(new PaymentResultDialogTask(this));
	  }

	  public final void onResponse(Response paramResponse) {
	    if (PaymentRequester.progressDialog != null)
	    {
	      PaymentRequester.progressDialog.dismiss();
	      PaymentRequester.progressDialog = null;
	    }
	    if (paramResponse.isSuccessful())
	      try
	      {
	        this.owner.resultMessage = "";

	        String str1 = paramResponse.body().string();
	        JSONObject localJSONObject = new JSONObject(str1);
	        String str2 = localJSONObject.getString("status");
	        String str3 = localJSONObject.getString("msg");
	        if (str2.equals("1"))
	        {
	          this.status = 0;
	          this.owner.resultMessage = "状态：" + str3;
	        }
	        else {
	          this.status = 1;
	          this.owner.resultMessage = "状态：支付失败！原因：" + str3;
	        }
	        this.owner.activity.runOnUiThread(new DepositAlertRunnable(this));
	      } catch (Exception localException) {
	        localException.printStackTrace();
	        this.status = 1;
	        String str5 = localException.toString();
	        this.owner.resultMessage = ("状态：支付失败！postConsumption原因：" + str5);

	        this.owner.activity.runOnUiThread(new RetryAlertRunnable(this));
	      } else {
	      this.status = 1;
	      int i = paramResponse.code();
	      String str4 = paramResponse.message();
	      this.owner.resultMessage = ("状态：支付失败！postConsumption原因：" + "返回码：" + i + "  message：" + str4);

	      this.owner.activity.runOnUiThread(new ExitAlertRunnable(this));
	    }
	  }
}
