/*
 * Forwards the message of a payment result to Unity through UnitySendMessage, addressed to the
 * game object and method stored in the activity. It then finishes that activity. The result code
 * itself is not passed on.
 */
package com.galrovel.android.sdk.pay.yeepay;

import com.unity3d.player.UnityPlayer;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

final class YeepayCallbackBridge implements GalrovelPayCallback {
	final YeepPayForU3dActivity activity;

	YeepayCallbackBridge(YeepPayForU3dActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void callback(int resultCode, String message) {
		UnityPlayer.UnitySendMessage(activity.gameObject, activity.function,
				message);
		activity.finish();
	}
}
