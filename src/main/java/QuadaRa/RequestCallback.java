/*
 * Receives an OkHttp response, or the failed request with any Exception.
 */
package QuadaRa;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public interface RequestCallback {
	public void onResponseReceived(Response response);

	public void onRequestFailed(Request request, Exception e);
}
