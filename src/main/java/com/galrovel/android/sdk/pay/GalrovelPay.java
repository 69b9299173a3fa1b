package com.galrovel.android.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galrovel.android.sdk.pay.config.ConsumeInfoParser;
import com.galrovel.android.sdk.pay.config.PayPoint;
import com.galrovel.android.sdk.pay.sms.SmsPayHelper;
import com.galrovel.android.sdk.pay.yeepay.YeepayPayHelper;

/**
 * The game's entry to paying: by SMS when the SIM card is ready, else through the Yeepay
 * plug-in. The result reaches the callback.
 */
public final class GalrovelPay {
	public static void pay(Activity activity, String cpID, int requestCode, GalrovelPayCallback callback) {
		PayPoint point = ConsumeInfoParser.getPayPoint(activity, cpID);
		String orderID = cpID + System.currentTimeMillis();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
			SmsPayHelper.showSmsPayDialog(activity, point.getPrice(), orderID, cpID, point.getSmsText(),
					point.getSmsNumber(), point.getReportAddress(), callback);
		} else {
			YeepayPayHelper.startYeepayPayment(activity, orderID, cpID, point.getPrice(),
					point.getSupport(), requestCode);
		}
	}

	/**
	 * Hands the plug-in's result, from the activity's onActivityResult, on to Yeepay.
	 */
	public static void setupOnActivityResultForPay(Activity activity, int requestCode,
			int expectedRequestCode, int resultCode, Intent data, GalrovelPayCallback callback) {
		YeepayPayHelper.handlePaymentResult(activity, requestCode, expectedRequestCode, resultCode,
				data, callback);
	}
}
