package cn.cmgame.billing.order;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import cn.cmgame.billing.http.HttpCallback;
import cn.cmgame.sdk.core.SdkEnvironment;
import cn.cmgame.sdk.core.SdkUtils;
import cn.cmgame.sdk.network.NetworkChangeReceiver;

/**
 * Checks over WAP whether the player has an order relationship for the game (appId) with the
 * billing server at serverAddress, and submits the statistics request. Replies go to
 * WapVerifyCallback and OrderSubmitCallback; the verify timer reports the outcome on the handler.
 */
public class GameBilling extends SdkEnvironment {
    public static final String RO_YES = "RO_YES";
    public static final String RO_NO = "RO_NO";
    /** The WAP check has failed on its last try. */
    public static final int VERIFY_FAILED = 4;

    private static volatile String orderRelationshipStatus;
    private final String appId;
    private final String serverAddress;
    int retryCount;
    int verifyTimes;
    private Timer verifyTimer;
    private volatile boolean verifyCompleted;
    private volatile int verifyStatus;

    public GameBilling(Activity activity, String appId, String serverAddress) {
        super(activity);
        this.appId = appId;
        this.serverAddress = serverAddress;
        this.networkReceiver = new NetworkChangeReceiver(this);
        appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * One try of the order-relationship check; the verify timer starts with the first.
     */
    public synchronized void verifyOrderRelationshipByWap() {
        retryCount++;
        if (verifyTimer == null) {
            verifyTimer = new Timer();
            verifyTimer.schedule(new OrderVerifyTimerTask(this), 1000L, 1000L);
        }
        final int attempt = retryCount;
        get(serverAddress + "/ro?appId=" + appId, new WapVerifyCallback(this, appId), new Runnable() {
            public void run() {
                if (attempt >= 3 && !verifyCompleted) {
                    verifyStatus = VERIFY_FAILED;
                }
            }
        });
    }

    public synchronized void submitStaRequest() {
        retryCount++;
        get(serverAddress + "/sta?appId=" + appId, new OrderSubmitCallback(this), null);
    }

    public void onOrderRelationshipVerified(boolean exists) {
        orderRelationshipStatus = exists ? RO_YES : RO_NO;
        verifyCompleted = true;
        SdkUtils.log("GameBilling", "Order relationship=" + orderRelationshipStatus);
    }

    public boolean isVerifyCompleted() {
        return verifyCompleted;
    }

    public synchronized Timer getVerifyTimer() {
        return verifyTimer;
    }

    public synchronized void clearVerifyTimer() {
        verifyTimer = null;
    }

    public static String getOrderRelationshipStatus() {
        return orderRelationshipStatus;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * Sends a GET on a thread of its own and hands the reply, or the error, to the callback; then
     * runs after, if given.
     */
    private static void get(final String url, final HttpCallback callback, final Runnable after) {
        new Thread(new Runnable() {
            public void run() {
                String reply = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    reply = out.toString("UTF-8");
                } catch (Exception e) {
                    error = e.toString();
                }
                if (error == null) {
                    callback.onSuccess(reply);
                } else {
                    callback.onFailure(error);
                }
                if (after != null) {
                    after.run();
                }
            }
        }).start();
    }
}
