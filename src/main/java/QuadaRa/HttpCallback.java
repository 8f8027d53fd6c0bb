/*
 * Receives either an OkHttp response or the failed request with its IOException.
 */
package QuadaRa;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public interface HttpCallback {
	public void onResponseReceived(Response response);

	public void onRequestFailed(Request request, IOException exception);
}
