/*
 * Stand-in for the publisher's session-count analytics service: it sends nothing and logs each
 * call under the tag "GalrovelCountAgent".
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.util.Log;

public class GalrovelCountAgent {
	private static final String TAG = "GalrovelCountAgent";

	public static void onStartSession(Context context) {
		Log.i(TAG, "onStartSession " + context.getPackageName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + context.getPackageName());
	}
}
