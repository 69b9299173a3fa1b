package com.galrovel.android.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;

import com.galrovel.plugin.android.unitypay.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example of Yeepay for Unity: the Unity side asks for a payment and gets its message back.
 * Robolectric plays Android's part (starting the activities, handing back the result).
 * Run: mvn -q test -Dtest=YeepayForUnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class YeepayForUnityExample {
	@Test
	public void payFromUnity() {
		ShadowLog.stream = System.out;
		// The Unity side: its activity asks for 10000 coins and names the object and method to call back.
		Activity unity = Robolectric.buildActivity(MainActivity.class).setup().get();
		YeepayLauncher.startYeepayPay(unity, "order-1", "galrovel00900100703", "1", "1", "Shop", "OnPayResult");

		// Android's part: start the pay activity, then the Yeepay plug-in, and hand its result back.
		Intent payIntent = shadowOf(unity).getNextStartedActivity();
		Activity pay = Robolectric.buildActivity(YeepPayForU3dActivity.class, payIntent).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(pay).getNextStartedActivityForResult();
		Activity plugin = Robolectric.buildActivity(com.yeepay.android.plugin.YeepayPlugin.class, request.intent).setup().get();
		shadowOf(pay).receiveResult(request.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		System.out.println("pay activity finished: " + pay.isFinishing());
	}
}
