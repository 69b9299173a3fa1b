/*
 * Holds SDK state shared across the process as statics: application context, handler, density and
 * network flags. It also holds per-instance state: the activity, screen size and whether the
 * network check has succeeded. Constructing an instance sets the static context from the activity.
 * initScreenSize measures the display and derives the density. checkNetwork detects Wi-Fi, CMWAP
 * or CMNET and caches a successful result until resetNetworkCheck is called.
 */
package cn.cmgame.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.cmgame.sdk.network.NetworkChangeReceiver;

public class SdkEnvironment {
    /**
     * Static, so each new instance overwrites it; after clearAppContext sets it to null,
     * checkNetwork returns false.
     */
    public static Context appContext;
    protected static boolean cmwapActive = false;
    protected static float density;
    protected static Handler handler = null;
    /**
     * checkNetwork sets this to true on Wi-Fi, and nothing in this class sets it back to false.
     */
    protected static boolean wifiActive = false;
    /**
     * Stays null until checkNetwork first runs with a non-null context; a failed check leaves it
     * NONE.
     */
    protected static NetworkType networkType;
    public Activity activity;
    protected NetworkChangeReceiver networkReceiver;

    private int screenWidth;
    private int screenHeight;

    /**
     * True only after a successful detection; while true, checkNetwork returns true without
     * querying the system again.
     */
    protected boolean networkChecked = false;

    static {
        // Default of 1.0 until initScreenSize or setDensity replaces it.
        density = 1.0F;
    }

    public SdkEnvironment(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public final void initScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        SdkUtils.log("GameBillling", "Screen_Size=" + this.screenWidth + "_" + this.screenHeight);
        // The density is relative to 240 dpi: 320 dpi gives about 1.333, 240 gives 1.0 and 160
        // gives about 0.667.
        float d = displayMetrics.densityDpi / 240.0F;
        if (d > 1.0F) {
            // Only displays above 240 dpi lose 50 pixels of reported height, so a 1280-high screen
            // at 320 dpi reports 1230.
            this.screenHeight -= 50;
        }
        if (SdkUtils.needsDensityScaling()) {
            if (240 == displayMetrics.densityDpi) {
                // At exactly 240 dpi the ratio is 1.0, so this yields 0.7 when
                // SdkUtils.needsDensityScaling() is true.
                d = (float) (d * 0.7D);
            }
        }
        density = d;
    }

    /**
     * Synchronized so concurrent callers do not interleave the resets of the static flags. Returns
     * false when there is no context or no connected Wi-Fi or mobile network.
     */
    public final synchronized boolean checkNetwork() {
        boolean ret = true;
        if (appContext == null) {
            ret = false;
        } else {
            if (!this.networkChecked) {
                // Reset before detection so that a failed check leaves the type at NONE rather
                // than at a stale value.
                networkType = NetworkType.NONE;
                NetworkType detectedType = NetworkType.NONE;
                cmwapActive = false;
                ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                // Wi-Fi is checked first, then the mobile connection
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (SdkUtils.isConnected(info != null ? info.getState() : null)) {
                    SdkUtils.log("Network", "Network=Wi-Fi");
                    detectedType = NetworkType.WIFI;
                    wifiActive = true;
                } else {
                    info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (SdkUtils.isConnected(info != null ? info.getState() : null)) {
                        // For a mobile connection, getExtraInfo carries the access point name;
                        // "cmwap" selects CMWAP, and anything else, including null, selects CMNET.
                        if (info != null && "cmwap".equals(info.getExtraInfo())) {
                            cmwapActive = true;
                            detectedType = NetworkType.CMWAP;
                            SdkUtils.log("Network", "Network=CMWAP");
                        } else {
                            cmwapActive = false;
                            detectedType = NetworkType.CMNET;
                            SdkUtils.log("Network", "Network=CMNET");
                        }
                    } else {
                        ret = false;
                    }
                }
                if (ret) {
                    this.networkChecked = true;
                    networkType = detectedType;
                } else {
                    // Left false so the next call detects the network again instead of using a
                    // cached failure.
                    this.networkChecked = false;
                }
            }
        }
        return ret;
    }

    public static boolean isWifi() {
        return wifiActive;
    }

    public static boolean isCmwap() {
        return cmwapActive;
    }

    /**
     * Forces the next checkNetwork call to query the system again, for example after a
     * connectivity change.
     */
    public final void resetNetworkCheck() {
        this.networkChecked = false;
    }

    public static NetworkType getNetworkType() {
        return networkType;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void clearAppContext() {
        appContext = null;
    }

    public static void setHandler(Handler handler) {
        SdkEnvironment.handler = handler;
    }

    public static Handler getHandler() {
        return handler;
    }

    public final NetworkChangeReceiver getNetworkReceiver() {
        return this.networkReceiver;
    }

    public static float getDensity() {
        return density;
    }

    public static void setDensity(float density) {
        SdkEnvironment.density = density;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }
}
