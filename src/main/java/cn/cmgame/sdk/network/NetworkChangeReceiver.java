package cn.cmgame.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.cmgame.sdk.core.SdkEnvironment;

/**
 * On a connectivity change, makes its environment probe the network again at the next check.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final SdkEnvironment environment;

    public NetworkChangeReceiver(SdkEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            environment.resetNetworkCheck();
        }
    }
}
