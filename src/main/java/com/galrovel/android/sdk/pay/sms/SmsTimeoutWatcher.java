/*
 * Runs on its own thread, started by SmsConfirmClickListener after the send, and checks once a
 * second whether the progress dialog is still showing. If the dialog is still showing after ten
 * checks, it posts SmsTimeoutHandler to the activity's UI thread.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import com.galrovel.android.sdk.pay.GalrovelPayCallback;

final class SmsTimeoutWatcher implements Runnable {
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final BroadcastReceiver receiver;
	private final String cpID;
	private final String price;
	private final String orderID;
	private final GalrovelPayCallback callback;
	final SmsConfirmClickListener sendListener;

	SmsTimeoutWatcher(SmsConfirmClickListener listener,
			ProgressDialog progressDialog, Activity activity,
			BroadcastReceiver receiver, String cpID, String price,
			String orderID, GalrovelPayCallback callback) {
		this.sendListener = listener;
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.receiver = receiver;
		this.cpID = cpID;
		this.price = price;
		this.orderID = orderID;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// waits up to 10 seconds for the send result to close the dialog
		int timeSeconds = 0;
		while (progressDialog.isShowing() && timeSeconds < 10) {
			++timeSeconds;
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				// An interrupt is only logged and the loop still counts that second, so an
				// interrupt shortens the wait instead of ending it.
				e.printStackTrace();
			}
		}
		// Both checks are needed. A dialog closed during the last sleep leaves timeSeconds at 10
		// but needs no timeout. A dialog closed earlier ends the loop with timeSeconds below 10.
		if (timeSeconds >= 10 && progressDialog.isShowing()) {
			activity.runOnUiThread(new SmsTimeoutHandler(this, activity,
					receiver, progressDialog, cpID, price, orderID, callback));
		}
	}
}
