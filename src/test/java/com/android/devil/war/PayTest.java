/*
 * Follows each pay point from the dialog it opens to what main does with the outcome: the SMS
 * confirmation, the progress dialog and its timeout, the "sent" report that marks a purchase as
 * paid, the Yeepay plug-in used when no SIM is present, and the HTTP report made after a paid SMS.
 * latest and click are the shared steps; click presses a dialog button and then idles the main
 * looper, so what the button posted has run before the next assertion. buyCharacterTwo goes from
 * first-run help to the character screen and presses the purchase button for character 2.
 */
package com.android.devil.war;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galrovel.android.sdk.pay.SmsPaySuccessHandler;
import com.garmerio.war.MainUI;
import com.garmerio.war.SelectPlayer;
import com.sun.net.httpserver.HttpServer;
import com.yeepay.android.plugin.YeepayPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying: the game's pay points through the SMS dialog or the Yeepay plug-in, and main's handling. */
public class PayTest extends GameTestBase {
	private AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void click(AlertDialog dialog, int which) {
		// Clicking alone only queues the handlers' posted work; the idle runs it so dialogs,
		// toasts and flags are up to date for the caller.
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void buyCharacterTwo() throws Exception {
		toMainMenu();
		tap(MyCanvas.mainUI.cButton_select_Player);
		// One frame lets the character screen take over before its purchase button is read and
		// tapped.
		frame();
		tap(MyCanvas.selectPlayer.cButton_purchase_2);
	}

	/** Confirms the SMS for character 2 and queues the phone's "sent" report on the UI thread. */
	private void payForCharacterTwoWithASentReport() throws Exception {
		buyCharacterTwo();
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		// The SentIntent that the SmsManager shadow recorded is unwrapped to its Intent and
		// broadcast with RESULT_OK, as the phone does after sending; the broadcast is queued, so
		// callers idle the looper to deliver it.
		Intent sent = shadowOf(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
		app.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
	}

	@Test
	public void everyPayPointOfTheGameReachesTheSmsDialog() throws Exception {
		// The name for each dialog id is read at index id - 1, so this array must list one product
		// per id from DLG_PLAYER_2 to DLG_LIMITE_3000, in id order.
		String[] products = {"黑暗天使", "圣天使", "额外宠物携带", "宠物精灵", "10000游戏币", "30000游戏币",
				"60000游戏币", "400000游戏币", "800000游戏币", "1800000游戏币", "升级金币翻倍", "复活", "正版激活"};
		for (int id = main.DLG_PLAYER_2; id <= main.DLG_LIMITE_3000; id++) {
			app.showDialog(id);
			click(latest(), DialogInterface.BUTTON_POSITIVE);
			// Confirming records the dialog id in main.money_item and opens the SMS dialog, whose
			// message starts with the product name and a closing corner bracket.
			assertEquals(id, main.money_item);
			assertTrue(id + ": " + dialogMessage(), dialogMessage().startsWith(products[id - 1] + "』"));
			// Dismissing each SMS dialog keeps latest() from returning it on the next id.
			latest().dismiss();
		}
	}

	@Test
	public void anUnansweredSmsTimesOutAsAFailedPayment() throws Exception {
		buyCharacterTwo();
		AlertDialog sms = latest();
		click(sms, DialogInterface.BUTTON_POSITIVE);
		assertEquals("00000000", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The progress dialog opened by sending stays up, since nothing reports the SMS as sent
		// here.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Polls for up to 15 s, idling the looper each time so the work the game's timeout posts
		// can close the dialog.
		long end = System.currentTimeMillis() + 15000;
		while (progress.isShowing() && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(progress.isShowing());
		// A timed-out SMS counts as failed: character 2 stays locked and its purchase button is
		// still there.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(main.flyData.player_2);
		assertNotNull(MyCanvas.selectPlayer.cButton_purchase_2);
	}

	@Test
	public void aSendResultQueuedAtTheTimeoutCountsOnceAsPaid() throws Exception {
		payForCharacterTwoWithASentReport();
		// The UI thread is busy until the 10 s watcher has queued its timeout behind the result.
		for (int i = 0; i < 150 && Thread.getAllStackTraces().values().stream().anyMatch(stack ->
				java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("SmsTimeoutWatcher"))); i++) {
			Thread.sleep(100);
		}
		// Once the watcher thread is gone, the send result and the timeout are both queued; one
		// idle runs them, and the last toast must still be the success one with the character
		// unlocked.
		ShadowLooper.idleMainLooper();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.flyData.player_2);
	}

	@Test
	public void aCancelledGenuineVersionPaymentKeepsThePlayerInTheMenu() throws Exception {
		// With fly_to_3000 in the save, tapping start in the menu opens the genuine-version
		// payment instead of starting a run.
		relaunchWithSave(() -> {
			main.flyData.fly_to_3000 = true;
		});
		// The same point that startRun taps to start a run.
		tap(160, 250);
		// The first positive button goes on from the gate dialog to the SMS confirmation, whose
		// negative button cancels the payment.
		click(latest(), DialogInterface.BUTTON_POSITIVE);
		click(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertTrue(main.flyData.cancel_limite_3000);
		assertFalse(main.flyData.limite_3000);
		// Two frames after the cancel the game is still at frame state 5 with the main menu
		// showing, so no run started.
		frames(2);
		assertEquals(5, MyCanvas.frameState);
		assertTrue(MainUI.isMainUI);
	}

	@Test
	public void withNoSimThePluginsCancelComesBackThroughOnActivityResult() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM absent, buying goes to the Yeepay plug-in activity for a result rather than
		// to the SMS dialog.
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		buyCharacterTwo();
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(YeepayPlugin.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(main.REQUEST_CODE_PAY, started.requestCode);
		assertEquals("4", started.intent.getStringExtra("amount"));
		assertEquals("黑暗天使", started.intent.getStringExtra("productName"));
		// Building the plug-in from the started intent runs it; it finishes at once, and its
		// result code and intent are handed to main through receiveResult as onActivityResult
		// would get them.
		YeepayPlugin plugin = Robolectric.buildActivity(YeepayPlugin.class, started.intent).setup().get();
		assertTrue(plugin.isFinishing());
		shadowOf(app).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertFalse(main.flyData.player_2);
	}

	@Test
	public void aPaidSmsIsReportedToItsAddressAndAnEmptyAddressSendsNothing() throws Exception {
		// The server's handler runs on its own thread, so reports are kept in a thread-safe list.
		java.util.List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Port 0 takes any free loopback port, read back below to build the report address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			reports.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// The empty address comes first and must send nothing, so the only request expected is
			// the second call's.
			SmsPaySuccessHandler.handle(app, "");
			SmsPaySuccessHandler.handle(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/report?order=7");
			// Waits up to 5 s (100 x 50 ms) for the first request, then 200 ms more so a late
			// extra request would also show in the list.
			for (int i = 0; i < 100 && reports.isEmpty(); i++) Thread.sleep(50);
			Thread.sleep(200);
			assertEquals(java.util.Arrays.asList("GET /report?order=7"), reports);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aPaidSmsReportUnlocksTheCharacter() throws Exception {
		// Unlike the timeout test, the idle here runs right away, so the sent report arrives well
		// before the timeout.
		payForCharacterTwoWithASentReport();
		ShadowLooper.idleMainLooper();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(main.flyData.player_2);
		// A paid character loses its purchase button and gets its select button.
		assertNull(MyCanvas.selectPlayer.cButton_purchase_2);
		assertNotNull(MyCanvas.selectPlayer.cButton_player2);
		assertTrue(SelectPlayer.isCharacter);
		// Only the save can bring player_2 back after relaunch resets the statics.
		relaunch();
		assertTrue(main.flyData.player_2);
	}
}
