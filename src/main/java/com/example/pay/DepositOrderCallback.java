/*
 * OkHttp callback for deposit-order calls that forwards both outcomes to the static
 * DepositOrderRequest.globalListener. The listener is read when the callback fires, so the one set
 * last wins, and with none set the result is dropped.
 */
package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class DepositOrderCallback implements Callback {
	DepositOrderCallback(DepositOrderRequest depositOrderRequest) {
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		if (DepositOrderRequest.globalListener != null) {
			DepositOrderRequest.globalListener.onRequestFailed(request, e);
		}
	}

	@Override
	public final void onResponse(Response response) {
		if (DepositOrderRequest.globalListener != null) {
			DepositOrderRequest.globalListener.onResponseReceived(response);
		}
	}
}
