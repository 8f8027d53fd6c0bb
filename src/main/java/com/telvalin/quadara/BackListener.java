/*
 * OkHttp request callback: on failure it gets the request and the exception, otherwise the
 * response.
 */
package com.telvalin.quadara;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public interface BackListener {

	public void onFailure(Request request, Exception e);

	public void onSucceed(Response response);
}
