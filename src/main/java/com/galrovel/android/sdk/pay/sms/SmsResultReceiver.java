/*
 * Receives the send-status broadcast registered by SmsConfirmClickListener for one send. It closes
 * the progress dialog, turns the broadcast result code into a payment report, and unregisters
 * itself so it handles one broadcast only. Closing the dialog also stops SmsTimeoutWatcher and
 * SmsTimeoutHandler from reporting a timeout for the same send.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.pay.PayResultNotifier;
import com.galrovel.android.sdk.pay.SmsPaySuccessHandler;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

final class SmsResultReceiver extends BroadcastReceiver {
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final String cpID;
	private final String price;
	private final String orderID;
	private final GalrovelPayCallback callback;
	private final String address;
	final SmsConfirmClickListener sendListener;

	SmsResultReceiver(SmsConfirmClickListener listener,
			ProgressDialog progressDialog, Activity activity, String cpID,
			String price, String orderID, GalrovelPayCallback callback, String address) {
		this.sendListener = listener;
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.cpID = cpID;
		this.price = price;
		this.orderID = orderID;
		this.callback = callback;
		this.address = address;
	}

	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		progressDialog.dismiss();
		String result = "";

		// getResultCode holds the SMS send status. Activity.RESULT_OK (-1) reports 1 and passes
		// the address to SmsPaySuccessHandler. Any SmsManager error status, such as a generic
		// failure or no service, reports 0.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			result = "";

			PayResultNotifier.notifyResult(activity, 1, result, cpID, 2,
					price, orderID, callback);
			new StringBuilder(result).append(address);
			SmsPaySuccessHandler.handle(activity, address);
			break;
		default:
			result = "";

			PayResultNotifier.notifyResult(activity, 0, result, cpID, 2,
					price, orderID, callback);
			break;
		}
		// Once unregistered, the receiver gets no status for the later parts of a multi-part
		// message, so no second report follows.
		activity.unregisterReceiver(this);
	}
}
