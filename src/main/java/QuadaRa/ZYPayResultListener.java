/*
 * Reports payment success with a message, or failure with a code and message.
 */
package QuadaRa;

public interface ZYPayResultListener {

	public void onSucceed(String message);

	public void onFailure(int code, String message);
}
