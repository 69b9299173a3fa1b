/*
 * Builds and shows the dialog that asks the user to confirm paying for a charge point by SMS. The
 * product name shown comes from ConsumeInfoParser for the charge point ID. The positive button
 * starts the send through SmsConfirmClickListener. The negative button and a cancel both report
 * result value 2 through their own listeners.
 */
package com.galrovel.android.sdk.pay.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.galrovel.android.sdk.pay.GalrovelPayCallback;
import com.galrovel.android.sdk.pay.config.ConsumeInfoParser;
import com.galrovel.android.sdk.pay.config.PayPoint;

public final class SmsPayHelper {

	/**
	 * Asks the user to confirm paying for the given charge point by SMS.
	 */
	public static void showSmsPayDialog(final Activity activity,
			final String price, final String orderID, final String cpID,
			final String message, final String mobileNumber,
			final String address, final GalrovelPayCallback callback) {
		StringBuilder builder = new StringBuilder("使用短信方式进行支付：[金额：");
		builder.append(price);
		builder.append("");
		builder.append(orderID);
		builder.append("]");
		StringBuilder receiverBuilder = new StringBuilder("收信人地址：");
		receiverBuilder.append(mobileNumber);
		receiverBuilder.append("");
		receiverBuilder.append(message);
		receiverBuilder.append("");
		receiverBuilder.append(address);

		// The returned pay point is dereferenced for the message text, so the charge point ID must
		// resolve to one.
		final PayPoint payPoint = ConsumeInfoParser.getPayPoint(activity,
				cpID);

		Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("")
				.setMessage("" + payPoint.getProductName() + "』，总共需要花费人民币："
						+ price + "")
				.setPositiveButton("",
						new SmsConfirmClickListener(activity, message,
								mobileNumber, cpID, price, orderID, callback,
								address))
				.setNegativeButton("",
						new SmsCancelClickListener(activity, cpID, price,
								orderID, callback))
				.setOnCancelListener(
						new SmsCancelListener(activity, cpID, price, orderID,
								callback)).setCancelable(true).create();
		// Touching outside the dialog does nothing, but the back key still cancels it because
		// setCancelable is true, and that cancel reaches SmsCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
