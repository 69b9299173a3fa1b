package cn.cmgame.sdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class SdkUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * True when the active connection is up.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && isConnected(info.getState());
    }

    public static boolean isConnected(NetworkInfo.State state) {
        return state == NetworkInfo.State.CONNECTED;
    }

    /**
     * The billing screens are scaled down on phones of a small or normal screen size.
     */
    public static boolean needsDensityScaling() {
        int size = SdkEnvironment.appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }
}
