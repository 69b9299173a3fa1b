package com.galrovel.android.sdk.pay;

import android.app.Activity;
import android.util.Log;

/**
 * Hands the end of a payment to the game's callback. payType is 2 for SMS and 4 for Yeepay.
 */
public final class PayResultNotifier {
	public static void notifyResult(Activity activity, int resultCode, String message, String cpID,
			int payType, String price, String orderID, GalrovelPayCallback callback) {
		Log.i("GalrovelPay", "result " + resultCode + " point " + cpID + " type " + payType
				+ " price " + price + " order " + orderID);
		callback.callback(resultCode, message);
	}
}
