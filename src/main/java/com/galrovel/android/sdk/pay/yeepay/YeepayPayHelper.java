/*
 * Starts a Yeepay plugin payment and checks the result the plugin returns. startYeepayPayment
 * saves the charge point, amount and order ID in PayStateStore, signs the request fields and
 * launches the plugin for a result. handlePaymentResult reads those saved values back, so it must
 * follow a start for the same order. A payment is reported as 1 only when the returned signature
 * matches one recomputed by hmacMd5 from the returned fields and the return code is "0". Every
 * report here passes 4 where the SMS path passes 2.
 */
package com.galrovel.android.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yeepay.android.plugin.YeepayPlugin;
import com.galrovel.android.sdk.pay.PayResultNotifier;
import com.galrovel.android.sdk.pay.PayStateStore;
import com.galrovel.android.sdk.pay.XmlDecryptor;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;
import com.galrovel.android.sdk.pay.config.ConsumeInfoParser;
import com.galrovel.android.sdk.pay.config.PayPoint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class YeepayPayHelper {

	public static void startYeepayPayment(Activity activity, String orderID,
			String cpID, String money, String amountSupport, int requestCode) {
		StringBuilder builder = new StringBuilder("使用");
		builder.append("易宝");
		builder.append("进行支付：");
		builder.append("[");
		builder.append("金额：");
		builder.append(money);
		builder.append("");
		builder.append(orderID);
		builder.append("]");

		// These values are stored because handlePaymentResult runs later from onActivityResult and
		// has no other way to get them for its report.
		PayStateStore.saveChargePointID(activity, cpID);
		PayStateStore.saveMoney(activity, money);
		PayStateStore.saveOrderID(activity, orderID);

		String customerNumber = XmlDecryptor.decrypt("", "12345678");
		PayPoint point = ConsumeInfoParser.getPayPoint(activity, cpID);
		String productDescription = point.getProductName();
		String hmacKey = XmlDecryptor.decrypt("", "12345678");
		// One time string goes both into the extras and into the signed text, so the two must use
		// this single value.
		String time = String.valueOf(System.currentTimeMillis());

		Intent data = new Intent(activity, YeepayPlugin.class);
		data.putExtra("customerNumber", customerNumber);
		data.putExtra("requestId", orderID);
		data.putExtra("amount", money);
		data.putExtra("productName", productDescription);
		data.putExtra("time", time);
		data.putExtra("support", amountSupport);

		// The signed text is the fields joined by '$' in a fixed order: customer number, order ID,
		// amount, product name and time. For example, customer C, order 7, amount 10, product P
		// and time 1000 give "C$7$10$P$1000".
		StringBuilder hmacBuilder = new StringBuilder();
		hmacBuilder.append(customerNumber);
		hmacBuilder.append("$");
		hmacBuilder.append(orderID);
		hmacBuilder.append("$");
		hmacBuilder.append(money);
		hmacBuilder.append("$");
		hmacBuilder.append(productDescription);
		hmacBuilder.append("$");
		hmacBuilder.append(time);
		String hmac = hmacMd5(hmacBuilder.toString(), hmacKey);

		data.putExtra("hmac", hmac);

		// The result comes back to the activity's onActivityResult with this request code, and the
		// caller must pass the same code to handlePaymentResult as expectedRequestCode.
		activity.startActivityForResult(data, requestCode);
	}

	public static void handlePaymentResult(Activity activity, int requestCode,
			int expectedRequestCode, int resultCode, Intent data,
			GalrovelPayCallback callback) {
		String result = "";

		// A result with another request code is ignored and nothing is reported.
		if (requestCode == expectedRequestCode) {
			String cpID = PayStateStore.getChargePointID(activity);
			String price = PayStateStore.getMoney(activity);
			String orderID = PayStateStore.getOrderID(activity);

			// -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED. Any other result code
			// reports nothing.
			if (resultCode == -1) {
				Bundle bundle = data.getExtras();

				// A result with no extras reports 0 before any signature check is made.
				if (bundle == null) {
					result = "";
					PayResultNotifier.notifyResult(activity, 0, result, cpID, 4,
							price, orderID, callback);
					return;
				}

				String returnCode = bundle.getString("returnCode");
				String customerNumber = bundle.getString("customerNumber");
				String requestId = bundle.getString("requestId");
				String amount = bundle.getString("amount");
				String appId = bundle.getString("appId");
				String errorMessage = bundle.getString("errorMessage");
				// A missing error message is signed as empty text. Other missing fields are
				// appended by StringBuilder as "null".
				if (errorMessage == null) {
					errorMessage = "";
				}
				String time = bundle.getString("time");
				String receivedHmac = bundle.getString("hmac");

				// A result without a signature reports 2, the same value as the cancel branch.
				if (receivedHmac == null) {
					result = "";
					PayResultNotifier.notifyResult(activity, 2, result,
							PayStateStore.getChargePointID(activity), 4,
							PayStateStore.getMoney(activity),
							PayStateStore.getOrderID(activity), callback);
					return;
				}

				// the result is trusted only if its signature matches
				StringBuilder localHmacBuilder = new StringBuilder();
				// The returned fields are signed in their own order: return code, customer number,
				// request ID, amount, app ID, error message and time, joined by '$'.
				localHmacBuilder.append(returnCode);
				localHmacBuilder.append("$");
				localHmacBuilder.append(customerNumber);
				localHmacBuilder.append("$");
				localHmacBuilder.append(requestId);
				localHmacBuilder.append("$");
				localHmacBuilder.append(amount);
				localHmacBuilder.append("$");
				localHmacBuilder.append(appId);
				localHmacBuilder.append("$");
				localHmacBuilder.append(errorMessage);
				localHmacBuilder.append("$");
				localHmacBuilder.append(time);
				String hmacKey = XmlDecryptor.decrypt("", "12345678");

				String localHmac = hmacMd5(localHmacBuilder.toString(), hmacKey);

				// Success needs both the matching signature and return code "0". A signature
				// mismatch or any other return code reports 0 with a failure message.
				if (receivedHmac.equals(localHmac) && returnCode.equals("0")) {
					result = "使用易宝支付成功";
					PayResultNotifier.notifyResult(activity, 1, result, cpID, 4,
							price, orderID, callback);
				} else {
					result = "使用易宝支付失败";
					PayResultNotifier.notifyResult(activity, 0, result, cpID, 4,
							price, orderID, callback);
				}
			} else if (resultCode == 0) {
				result = "";
				PayResultNotifier.notifyResult(activity, 2, result,
						PayStateStore.getChargePointID(activity), 4,
						PayStateStore.getMoney(activity),
						PayStateStore.getOrderID(activity), callback);
			}
		}
	}

	/**
	 * Computes a keyed digest in the HMAC form and returns it as lowercase hex. The key is padded
	 * to a 64-byte block and XORed with 0x36 to make the inner block and with 0x5c to make the
	 * outer block. The inner block and the data are digested first. That result is then digested
	 * again after the outer block. The method returns null if the digest algorithm is unavailable.
	 */
	private static String hmacMd5(String data, String key) {
		int innerPadByte = 54;
		int outerPadByte = 92;
		int blockSize = 64;
		int digestSize = 16;

		byte[] keyBytes = null;
		byte[] dataBytes = null;

		try {
			// Non-ASCII text, such as a product name, is signed as its UTF-8 bytes. The catch
			// falls back to the platform default charset.
			keyBytes = key.getBytes("utf-8");
			dataBytes = data.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			keyBytes = key.getBytes();
			dataBytes = data.getBytes();
		}

		byte[] innerBuffer = new byte[blockSize];
		byte[] outerBuffer = new byte[blockSize];

		// Positions from keyBytes.length to 63 hold the bare pad byte, which is what a zero key
		// byte XORed with the pad gives. A key longer than 64 bytes makes Arrays.fill throw
		// IllegalArgumentException.
		Arrays.fill(innerBuffer, keyBytes.length, blockSize,
				(byte) innerPadByte);
		Arrays.fill(outerBuffer, keyBytes.length, blockSize,
				(byte) outerPadByte);

		for (int i = 0; i < keyBytes.length; ++i) {
			byte keyByte = keyBytes[i];
			innerBuffer[i] = ((byte) (keyByte ^ (byte) innerPadByte));
			outerBuffer[i] = ((byte) (keyByte ^ (byte) outerPadByte));
		}

		MessageDigest digester = null;
		try {
			// When this throws, null is returned. The start path then sends a null hmac extra, and
			// the check in handlePaymentResult never matches, so the result is reported as 0.
			digester = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

		digester.update(innerBuffer);
		digester.update(dataBytes);
		byte[] innerDigest = digester.digest();

		// reset clears the inner pass before the same digester is used for the outer pass.
		digester.reset();

		digester.update(outerBuffer);
		// Only the first digestSize (16) bytes of the inner digest go into the outer pass, so the
		// algorithm's output must be at least 16 bytes long.
		digester.update(innerDigest, 0, digestSize);
		byte[] digest = digester.digest();

		if (digest != null) {
			StringBuffer buffer = new StringBuffer(digest.length * 2);
			for (int i = 0; i < digest.length; ++i) {
				// Masking with 0xff maps the signed byte to 0..255. A value below 16 gets a
				// leading zero, so 0x0a becomes "0a" and every byte gives exactly two hex
				// characters.
				int digestByte = digest[i] & 0xff;
				if (digestByte < 16) {
					buffer.append("0");
				}
				buffer.append(Integer.toString(digestByte, 16));
			}
			return buffer.toString();
		}
		return null;
	}
}
