package com.galrovel.android.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports a paid SMS order to the pay point's report address.
 */
public final class SmsPaySuccessHandler {
	/**
	 * Sends an HTTP GET to the address on a thread of its own; an empty address sends nothing.
	 */
	public static void handle(Activity activity, final String address) {
		if (TextUtils.isEmpty(address)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					Log.i("GalrovelPay", "report " + address + " answered " + connection.getResponseCode());
					connection.disconnect();
				} catch (Exception e) {
					Log.w("GalrovelPay", "report " + address + " failed", e);
				}
			}
		}).start();
	}
}
