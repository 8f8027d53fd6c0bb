/*
 * Reports the payment outcome when the user presses OK on PaymentErrorDialogTask's dialog or backs
 * out of it. A resultCode of 0 calls onSucceed with the message, and any other code calls
 * onFailure with that code.
 */
package com.example.pay;

import android.content.DialogInterface;

final class PaymentClickListener implements
DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private PaymentErrorDialogTask owner;
	  PaymentClickListener(PaymentErrorDialogTask dialogTask) {
		  owner = dialogTask;
	  }
	  
	  public final void onClick(DialogInterface dialog, int which)
	  {
	    if (this.owner.owner.resultCode == 0)
	    {
	      if (this.owner.owner.resultListener != null) {
	        this.owner.owner.resultListener.onSucceed(this.owner.owner.resultMessage);
	      }
	    }
	    else {
	      if (this.owner.owner.resultListener != null) {
	        this.owner.owner.resultListener.onFailure(this.owner.owner.resultCode, this.owner.owner.resultMessage);
	      }
	    }
	  }

	  // 按返回键关闭结果框时同样回报结果
	  public final void onCancel(DialogInterface dialog)
	  {
	    // onClick ignores which, so the button value passed here does not change the report.
	    onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	  }
}
