/*
 * Reports the outcome whenever PaymentMessageDialogTask's dialog closes, by button, back key or
 * code. It reads resultCode, message and listener from the BramelioPayer reached through the task
 * and its BramelioCallback, and code 0 means success.
 */
package com.example.pay;

import android.content.DialogInterface;

final class PaymentDismissListener implements
DialogInterface.OnDismissListener {

	private PaymentMessageDialogTask owner;
	  PaymentDismissListener(PaymentMessageDialogTask dialogTask) {
		  owner = dialogTask;
	  }
	  
	  public final void onDismiss(DialogInterface dialog)
	  {
	    if (this.owner.owner.owner.resultCode == 0)
	    {
	      if (this.owner.owner.owner.resultListener != null) {
	        this.owner.owner.owner.resultListener.onSucceed(this.owner.owner.owner.resultMessage);
	      }
	    }
	    else {
	      if (this.owner.owner.owner.resultListener != null) {
	        this.owner.owner.owner.resultListener.onFailure(this.owner.owner.owner.resultCode, this.owner.owner.owner.resultMessage);
	      }
	    }
	  }
}
