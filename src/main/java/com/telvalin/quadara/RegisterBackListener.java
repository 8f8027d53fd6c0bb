/*
 * OkHttp callback pair; a failure carries only an IOException, while BackListener, which otherwise
 * has the same shape, accepts any Exception.
 */
package com.telvalin.quadara;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface RegisterBackListener {

	public void onFailure(Request request, IOException e);

	public void onSucceed(Response response);
}
