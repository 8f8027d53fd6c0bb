/*
 * Receives the asynchronous consumption reply for PaymentRequester. Each path dismisses and clears
 * the shared progress dialog and sets status, 0 for success and 1 for failure. It also sets a
 * result message on the requester, then posts the dialog runnable for that case to the requester's
 * activity.
 */
package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

final class PaymentCallback implements Callback {

	  PaymentRequester owner;
	  /**
	   * Set to 0 only when the server replied with status "1", and to 1 for every other outcome.
	   * One instance serves every payment of the singleton requester, so each path sets it afresh.
	   */
	  int status;
	 
	  PaymentCallback(PaymentRequester requester) {
		   this.owner = requester;  
		   this.status = 1;
	  }

	  public final void onFailure(Request request, IOException e)
	  {
	    // Set to null after dismissing so a later callback or startPayment does not dismiss it
	    // again.
	    if (PaymentRequester.progressDialog != null)
	    {
	      PaymentRequester.progressDialog.dismiss();
	      PaymentRequester.progressDialog = null;
	    }
	    this.status = 1;
	    this.owner.resultMessage = ("状态：支付失败！原因：postConsumption:" + request.url().toString());
	    this.owner.activity.runOnUiThread(new PaymentResultDialogTask(this));
	  }

	  public final void onResponse(Response response) {
	    if (PaymentRequester.progressDialog != null)
	    {
	      PaymentRequester.progressDialog.dismiss();
	      PaymentRequester.progressDialog = null;
	    }
	    if (response.isSuccessful())
	      try
	      {
	        this.owner.resultMessage = "";

	        String body = response.body().string();
	        JSONObject json = new JSONObject(body);
	        String resultStatus = json.getString("status");
	        String message = json.getString("msg");
	        // Server status "1" maps to local status 0 and shows msg as the success text; any
	        // other server status shows msg as the failure reason.
	        if (resultStatus.equals("1"))
	        {
	          this.status = 0;
	          this.owner.resultMessage = "状态：" + message;
	        }
	        else {
	          this.status = 1;
	          this.owner.resultMessage = "状态：支付失败！原因：" + message;
	        }
	        this.owner.activity.runOnUiThread(new ConsumptionAlertRunnable(this));
	      } catch (Exception e) {
	        e.printStackTrace();
	        this.status = 1;
	        this.owner.resultMessage = ("状态：支付失败！postConsumption原因：" + e.toString());

	        this.owner.activity.runOnUiThread(new ReplyErrorAlertRunnable(this));
	      } else {
	      // A non-2xx reply is a failure and shows the HTTP code and reason.
	      this.status = 1;
	      this.owner.resultMessage = ("状态：支付失败！postConsumption原因：" + "返回码：" + response.code() + "  message：" + response.message());

	      this.owner.activity.runOnUiThread(new HttpErrorAlertRunnable(this));
	    }
	  }
}
