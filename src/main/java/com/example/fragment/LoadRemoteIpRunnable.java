/*
 * Runs only while Wi-Fi is enabled: it fetches the public IP through SystemUtil, stores it in the
 * shared AppState.ipAddress field and logs it under the tag remote_ip.
 */
package com.example.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import tools.AppState;
import tools.SystemUtil;

final class LoadRemoteIpRunnable implements Runnable {
    private LoginDialogFragmen fragment;

    @Override
    public final void run() {
        WifiManager wifiManager = (WifiManager)fragment.activity.getSystemService(Context.WIFI_SERVICE);

        if(wifiManager.isWifiEnabled()) {
            AppState.ipAddress = SystemUtil.fetchPublicIp();
            Log.i("remote_ip", AppState.ipAddress);
        }
    }

    LoadRemoteIpRunnable(LoginDialogFragmen fragment) {
        this.fragment = fragment;
    }
}
