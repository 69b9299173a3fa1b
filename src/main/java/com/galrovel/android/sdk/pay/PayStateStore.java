package com.galrovel.android.sdk.pay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the charge point, money and order id of the payment that the Yeepay plug-in is making,
 * so that its result can be matched when it comes back.
 */
public final class PayStateStore {
	private static final String NAME = "galrovel_pay_state";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveChargePointID(Context context, String cpID) {
		prefs(context).edit().putString("charge_point_id", cpID).commit();
	}

	public static void saveMoney(Context context, String money) {
		prefs(context).edit().putString("money", money).commit();
	}

	public static void saveOrderID(Context context, String orderID) {
		prefs(context).edit().putString("order_id", orderID).commit();
	}

	public static String getChargePointID(Context context) {
		return prefs(context).getString("charge_point_id", "");
	}

	public static String getMoney(Context context) {
		return prefs(context).getString("money", "");
	}

	public static String getOrderID(Context context) {
		return prefs(context).getString("order_id", "");
	}
}
