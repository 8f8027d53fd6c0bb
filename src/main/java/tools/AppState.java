package tools;

import QuadaRa.ZYPayResultListener;

import android.app.Activity;

/**
 * Static shared state; access is not synchronized and every field starts null.
 */
public final class AppState {
    public static Activity activity = null;
	public static OrderMsgUtil orderMsgUtil = null;
	public static ZYPayResultListener payResultListener = null;
	public static String orderId = null;
	// When set, used instead of the address reported by the Wi-Fi connection
	public static String ipAddress = null;
    
    private static AppState instance = null;

    private AppState() {

    }
     
    /**
     * Lazy creation without locking; the instance holds no state of its own.
     */
    public static AppState getInstance() {
        if (instance == null) {
        	instance = new AppState();
      }

      return instance;
    }
}
