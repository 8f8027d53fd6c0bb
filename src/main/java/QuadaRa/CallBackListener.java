/*
 * Callback contract carrying an integer result code and an extra string.
 */
package QuadaRa;

public interface CallBackListener {

	public void onResult(int code, String extra);
}
