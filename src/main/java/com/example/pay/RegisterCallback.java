/*
 * Forwards OkHttp's registration outcome to RegisterRequest's static listener: onRequestFailed on
 * failure, and onResponseReceived with the raw response otherwise. It does nothing while that
 * listener is null, and it ignores its constructor argument.
 */
package com.example.pay;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class RegisterCallback
  implements Callback
{
  RegisterCallback(RegisterRequest request)
  {
  }

  @Override
  public final void onFailure(Request request, IOException e)
  {
    if (RegisterRequest.listener != null)
      RegisterRequest.listener.onRequestFailed(request, e);
  }

  @Override
  public final void onResponse(Response response) {
    if (RegisterRequest.listener != null)
      RegisterRequest.listener.onResponseReceived(response);
  }
}
