/*
 * Receives a login outcome as a code, a message and an extra string.
 */
package QuadaRa;

public interface LoginCallback {
	public void onLoginResult(int code, String message, String extra);
}
