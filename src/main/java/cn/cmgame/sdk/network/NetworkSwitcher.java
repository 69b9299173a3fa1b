package cn.cmgame.sdk.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.cmgame.sdk.core.SdkEnvironment;
import cn.cmgame.sdk.core.SdkUtils;

public final class NetworkSwitcher {
    /**
     * Turns Wi-Fi back on when Wi-Fi was the active connection and is off now.
     */
    public static void restoreNetwork(Context context) {
        if (!SdkEnvironment.isWifi()) {
            return;
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled()) {
            SdkUtils.log("Network", "Restore Wi-Fi");
            wifi.setWifiEnabled(true);
        }
    }
}
