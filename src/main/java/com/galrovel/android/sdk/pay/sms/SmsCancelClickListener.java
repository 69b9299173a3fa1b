/*
 * Handles the negative button of the SMS payment confirmation dialog. It closes the dialog and
 * passes 2 to PayResultNotifier as the result value, with an empty message and the charge point,
 * price and order ID given when the dialog was built.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.content.DialogInterface;

import com.galrovel.android.sdk.pay.PayResultNotifier;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

final class SmsCancelClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String cpID;
	private final String price;
	private final String orderID;
	private final GalrovelPayCallback callback;

	SmsCancelClickListener(Activity activity, String cpID, String price,
			String orderID, GalrovelPayCallback callback) {
		this.activity = activity;
		this.cpID = cpID;
		this.price = price;
		this.orderID = orderID;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String result = "";

		PayResultNotifier.notifyResult(activity, 2, result, cpID, 2,
				price, orderID, callback);
	}
}
