/*
 * Stand-in for the Yeepay payment app, started for a result by YeepayPayHelper. No payment can
 * be made here, so it always answers cancelled (unpaid) and closes.
 */
package com.yeepay.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class YeepayPlugin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("YeepayPlugin", "order " + getIntent().getStringExtra("requestId") + " cancelled");
		setResult(RESULT_CANCELED);
		finish();
	}
}
