/*
 * Runs the SMS send after the user confirms payment. It shows a progress dialog that cannot be
 * closed, splits the message into parts, and sends every part to the given number. Two objects
 * then share the outcome: SmsResultReceiver waits for the send-status broadcast under an action
 * made for this send, and SmsTimeoutWatcher polls the progress dialog on a background thread. The
 * dialog's visibility is the state they share, because the receiver dismisses it and the timeout
 * path acts only while it is still showing.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.telephony.SmsManager;

import com.galrovel.android.sdk.pay.PayResultNotifier;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

import java.util.List;

final class SmsConfirmClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String message;
	private final String mobileNumber;
	private final String cpID;
	private final String price;
	private final String orderID;
	private final GalrovelPayCallback callback;
	private final String address;

	SmsConfirmClickListener(Activity activity, String message,
			String mobileNumber, String cpID, String price, String orderID,
			GalrovelPayCallback callback, String address) {
		this.activity = activity;
		this.message = message;
		this.mobileNumber = mobileNumber;
		this.cpID = cpID;
		this.price = price;
		this.orderID = orderID;
		this.callback = callback;
		this.address = address;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		final ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在支付，请稍候...");
		progressDialog.setCanceledOnTouchOutside(false);
		// The user cannot close this dialog; only a send result, a send exception or the timeout
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// unique action so that only this send's result is received
		final String sendAction = "SMS_ACTION_SEND"
				+ SystemClock.elapsedRealtime();
		boolean sendFailed = false;

		SmsManager manager = SmsManager.getDefault();
		// All parts share this one PendingIntent, so each part's status comes back under the same
		// action. SmsResultReceiver unregisters itself on the first status, so only that one is
		// reported.
		PendingIntent piSend = PendingIntent.getBroadcast(activity, 0,
				new Intent(sendAction), 0);
		List<String> messages = manager.divideMessage(message);

		try {
			for (String text : messages) {
				manager.sendTextMessage(mobileNumber, null, text, piSend, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StringBuilder builder = new StringBuilder("发送短信时候 异常：");
			builder.append(e.getMessage());

			progressDialog.dismiss();

			// A send that throws reports 0 at once and skips both the receiver and the watcher, so
			// nothing else reports for this send.
			PayResultNotifier.notifyResult(activity, 0, "", cpID, 2, price,
					orderID, callback);
			sendFailed = true;
		}

		if (!sendFailed) {
			BroadcastReceiver receiver = new SmsResultReceiver(this,
					progressDialog, activity, cpID, price, orderID, callback,
					address);
			activity.registerReceiver(receiver, new IntentFilter(sendAction));

			// The receiver must be registered before the watcher starts, because the timeout path
			// unregisters it.
			Thread thread = new Thread(new SmsTimeoutWatcher(this,
					progressDialog, activity, receiver, cpID, price, orderID,
					callback));
			thread.start();
		}

	}
}
