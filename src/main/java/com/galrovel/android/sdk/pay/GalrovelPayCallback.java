package com.galrovel.android.sdk.pay;

/**
 * Receives the end of a payment: resultCode 0 failed, 1 paid, 2 cancelled.
 */
public interface GalrovelPayCallback {
	void callback(int resultCode, String message);
}
