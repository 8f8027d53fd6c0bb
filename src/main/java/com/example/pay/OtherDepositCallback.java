/*
 * OkHttp callback for other-deposit calls that forwards both outcomes to the static
 * OtherDepositRequest.globalListener. The listener is read when the callback fires, so the one set
 * last wins, and with none set the result is dropped.
 */
package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class OtherDepositCallback implements Callback {
	OtherDepositCallback(OtherDepositRequest otherDepositRequest) {
	}

	@Override
	public final void onFailure(Request request, IOException e) {
		if (OtherDepositRequest.globalListener != null) {
			OtherDepositRequest.globalListener.onRequestFailed(request, e);
		}
	}

	@Override
	public final void onResponse(Response response) {
		if (OtherDepositRequest.globalListener != null) {
			OtherDepositRequest.globalListener.onResponseReceived(response);
		}
	}
}
