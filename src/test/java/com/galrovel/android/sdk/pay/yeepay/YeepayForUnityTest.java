package com.galrovel.android.sdk.pay.yeepay;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galrovel.plugin.android.unitypay.MainActivity;
import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Yeepay for Unity, from the launcher to the message that Unity gets. */
@RunWith(RobolectricTestRunner.class)
public class YeepayForUnityTest {
	@Test
	public void aPaymentFromUnityEndsInAMessageToTheGameObject() {
		Activity unity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first argument becomes the requestId extra. The last two name the game object and
		// method that must appear in the log line at the end.
		YeepayLauncher.startYeepayPay(unity, "order-1", "galrovel00900100703", "1", "1", "Shop", "OnPayResult");
		Intent started = shadowOf(unity).getNextStartedActivity();
		assertEquals(YeepPayForU3dActivity.class.getName(), started.getComponent().getClassName());
		YeepPayForU3dActivity pay = Robolectric.buildActivity(YeepPayForU3dActivity.class, started).setup().get();
		ShadowActivity.IntentForResult plugin = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(1, plugin.requestCode);
		assertEquals("order-1", plugin.intent.getStringExtra("requestId"));
		assertEquals("10000游戏币", plugin.intent.getStringExtra("productName"));
		assertEquals(YeepayPlugin.class.getName(), plugin.intent.getComponent().getClassName());
		Activity yeepay = Robolectric.buildActivity(YeepayPlugin.class, plugin.intent).setup().get();
		// The plug-in sets RESULT_CANCELED with no result intent. Once the pay activity gets this
		// result, it must log Shop.OnPayResult() and be finishing.
		shadowOf(pay).receiveResult(plugin.intent, shadowOf(yeepay).getResultCode(), shadowOf(yeepay).getResultIntent());
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(l -> l.msg.equals("Shop.OnPayResult()")));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void theUnityPayActivityShowsItsLayout() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The content view holds exactly one child, the root of the layout.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
