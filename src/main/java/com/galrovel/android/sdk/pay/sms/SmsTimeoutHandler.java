/*
 * Finishes a send that timed out. SmsTimeoutWatcher posts it to the UI thread through
 * runOnUiThread, because the receiver and the dialog are handled there. It unregisters the result
 * receiver, dismisses the progress dialog and reports 0, all with the values of the original send.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import com.galrovel.android.sdk.pay.PayResultNotifier;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

final class SmsTimeoutHandler implements Runnable {
	private final Activity activity;
	private final BroadcastReceiver receiver;
	private final ProgressDialog progressDialog;
	private final String cpID;
	private final String price;
	private final String orderID;
	private final GalrovelPayCallback callback;
	final SmsTimeoutWatcher watcher;

	SmsTimeoutHandler(SmsTimeoutWatcher watcher, Activity activity,
			BroadcastReceiver receiver, ProgressDialog progressDialog,
			String cpID, String price, String orderID,
			GalrovelPayCallback callback) {
		this.watcher = watcher;
		this.activity = activity;
		this.receiver = receiver;
		this.progressDialog = progressDialog;
		this.cpID = cpID;
		this.price = price;
		this.orderID = orderID;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A send result handled since the watcher queued this has closed the dialog and the receiver.
		if (!progressDialog.isShowing()) {
			return;
		}
		// The receiver is unregistered before the dialog is dismissed, so a late send-status
		// broadcast cannot reach SmsResultReceiver and make a second report.
		activity.unregisterReceiver(receiver);
		progressDialog.dismiss();
		String result = "";
		PayResultNotifier.notifyResult(activity, 0, result, cpID, 2,
				price, orderID, callback);
	}
}
