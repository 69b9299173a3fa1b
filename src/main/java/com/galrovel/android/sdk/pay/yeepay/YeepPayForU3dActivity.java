/*
 * Hosts a Yeepay payment for a Unity caller. It reads the order, charge point, amount and support
 * extras that YeepayLauncher put in, then starts the plugin with request code 1. It sends the
 * plugin's result through YeepayPayHelper to YeepayCallbackBridge. The gameObject and function
 * fields hold the Unity message target until that result arrives.
 */
package com.galrovel.android.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YeepPayForU3dActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String orderID = intent.getStringExtra("orderID");
		String cpID = intent.getStringExtra("chargePointID");
		String price = intent.getStringExtra("money");
		String amountSupport = intent.getStringExtra("support");
		gameObject = intent.getStringExtra("gameObject");
		function = intent.getStringExtra("function");

		YeepayPayHelper.startYeepayPayment(this, orderID, cpID, price,
				amountSupport, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The expected code 1 matches the request code used in onCreate. Results for any other
		// request code produce no report.
		YeepayPayHelper.handlePaymentResult(this, requestCode, 1, resultCode,
				data, new YeepayCallbackBridge(this));
	}

	String gameObject;
	String function;
}
