package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class RegisterCallback
  implements Callback
{
  RegisterCallback(RegisterRequest paramRegisterRequest)
  {
  }

  @Override
  public final void onFailure(Request paramRequest, IOException paramIOException)
  {
    if (RegisterRequest.listener != null)
      RegisterRequest.listener.onRequestFailed(paramRequest, paramIOException);
  }

  @Override
  public final void onResponse(Response paramResponse) {
    if (RegisterRequest.listener != null)
      RegisterRequest.listener.onResponseReceived(paramResponse);
  }
}
