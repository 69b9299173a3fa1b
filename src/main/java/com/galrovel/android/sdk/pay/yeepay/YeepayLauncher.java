/*
 * Entry point for Unity code. It packs the payment parameters into extras and starts
 * YeepPayForU3dActivity, whose onCreate reads them back under these same keys, so the key names
 * must match in both places.
 */
package com.galrovel.android.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;

public final class YeepayLauncher {
	public static void startYeepayPay(Activity activity, String orderID,
			String cpID, String money, String amountSupport,
			String gameObject, String function) {
		Intent intent = new Intent(activity, YeepPayForU3dActivity.class);
		intent.putExtra("chargePointID", cpID);
		intent.putExtra("money", money);
		intent.putExtra("orderID", orderID);
		intent.putExtra("support", amountSupport);
		intent.putExtra("gameObject", gameObject);
		intent.putExtra("function", function);
		activity.startActivity(intent);
	}
}
