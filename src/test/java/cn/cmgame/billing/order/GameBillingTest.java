/*
 * Drives GameBilling under Robolectric against a local HTTP server made fresh for each test,
 * recording every message the SDK handler gets. Network conditions are faked by giving the shadow
 * ConnectivityManager a NetworkInfo and broadcasting CONNECTIVITY_ACTION to the receiver that
 * GameBilling registers. Requests run on background threads while handler work waits on the main
 * looper, so the waits poll with short sleeps and idle that looper between checks. The tests cover
 * the order check's reply and retry limit, the statistics request, the network probe and screen
 * scaling.
 */
package cn.cmgame.billing.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.cmgame.billing.server.BillingServerStandIn;
import cn.cmgame.sdk.core.NetworkType;
import cn.cmgame.sdk.core.SdkEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The carrier billing check against the billing-server stand-in, and the network probe. */
@RunWith(RobolectricTestRunner.class)
public class GameBillingTest {
	/**
	 * Holds the what value of each handled message, in arrival order.
	 */
	private final List<Integer> messages = new ArrayList<>();
	private Activity activity;
	private BillingServerStandIn server;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Installed before any GameBilling is built, so the outcome the verify timer posts lands
		// in messages.
		SdkEnvironment.setHandler(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message message) { messages.add(message.what); }
		});
		server = new BillingServerStandIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls every 50 ms for up to 10 seconds and idles the main looper each round so posted
	 * handler work runs. The final assert makes a condition that never held fail the test instead
	 * of silently running out the clock.
	 */
	private void waitFor(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * State and detailed state are set both CONNECTED or both DISCONNECTED, and extraInfo carries
	 * the APN name such as cmwap. The broadcast plus the idle delivers the change to
	 * NetworkChangeReceiver before the caller probes again.
	 */
	private void network(int type, boolean connected, String extraInfo) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(type, info);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Records Wi-Fi as the active connection through checkNetwork, then turns Wi-Fi off. This is
	 * the case where NetworkSwitcher.restoreNetwork turns it back on.
	 */
	private WifiManager wifiActiveThenOff(GameBilling billing) {
		network(ConnectivityManager.TYPE_WIFI, true, null);
		assertTrue(billing.checkNetwork());
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		return wifi;
	}

	@Test
	public void anUnpaidPlayerGetsRoNoAndMessage1002() throws Exception {
		// Expects one try to settle this app as unpaid: status RO_NO, message 1002, a cleared
		// timer and retryCount still 1.
		GameBilling billing = new GameBilling(activity, "600000", server.address());
		billing.verifyOrderRelationshipByWap();
		waitFor(billing::isVerifyCompleted);
		assertEquals(GameBilling.RO_NO, GameBilling.getOrderRelationshipStatus());
		waitFor(() -> messages.contains(1002));
		assertNull(billing.getVerifyTimer());
		assertEquals(1, billing.retryCount);
	}

	@Test
	public void aFailingServerIsTriedThreeTimesThenTheNetworkIsRestored() throws Exception {
		// Binds a free loopback port and closes it at once, so each request to it is refused and
		// every try fails fast.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		GameBilling billing = new GameBilling(activity, "600000", "http://127.0.0.1:" + closedPort);
		WifiManager wifi = wifiActiveThenOff(billing);
		billing.verifyOrderRelationshipByWap();
		// Only the third try's after-runnable, with the check still incomplete, sets
		// VERIFY_FAILED, so reaching it means three requests were made.
		waitFor(() -> billing.getVerifyStatus() == GameBilling.VERIFY_FAILED);
		assertEquals(3, billing.retryCount);
		assertTrue(wifi.isWifiEnabled());
		assertFalse(billing.isVerifyCompleted());
		waitFor(() -> billing.getVerifyTimer() == null);
	}

	@Test
	public void theStatisticsRequestIsTakenAndTheNetworkRestoredAfterFiveSeconds() throws Exception {
		GameBilling billing = new GameBilling(activity, "600000", server.address());
		WifiManager wifi = wifiActiveThenOff(billing);
		billing.submitStaRequest();
		// Waits until the server has counted one request and a delayed task is queued on the main
		// looper. Wi-Fi must still be off then and come back only after five seconds of looper
		// time.
		waitFor(() -> server.staRequests.get() == 1 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
		assertFalse(wifi.isWifiEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void theNetworkProbeTellsWifiCmwapCmnetAndNone() {
		GameBilling billing = new GameBilling(activity, "600000", server.address());
		network(ConnectivityManager.TYPE_WIFI, true, null);
		assertTrue(billing.checkNetwork());
		assertEquals(NetworkType.WIFI, SdkEnvironment.getNetworkType());
		network(ConnectivityManager.TYPE_WIFI, false, null);
		// The mobile type is told apart by extraInfo, cmwap or cmnet, and each broadcast makes
		// checkNetwork probe again. A disconnected network then gives false and NONE.
		network(ConnectivityManager.TYPE_MOBILE, true, "cmwap");
		assertTrue(billing.checkNetwork());
		assertEquals(NetworkType.CMWAP, SdkEnvironment.getNetworkType());
		assertTrue(SdkEnvironment.isCmwap());
		network(ConnectivityManager.TYPE_MOBILE, true, "cmnet");
		assertTrue(billing.checkNetwork());
		assertEquals(NetworkType.CMNET, SdkEnvironment.getNetworkType());
		network(ConnectivityManager.TYPE_MOBILE, false, null);
		assertFalse(billing.checkNetwork());
		assertEquals(NetworkType.NONE, SdkEnvironment.getNetworkType());
	}

	@Test
	@Config(qualifiers = "normal-hdpi")
	public void aNormalScreenAt240DpiScalesTheDensityDown() {
		// normal-hdpi is a normal-size screen at 240 dpi, where needsDensityScaling holds, and the
		// expected density is 0.7.
		new GameBilling(activity, "600000", server.address()).initScreenSize();
		assertEquals(0.7f, SdkEnvironment.getDensity(), 0.001f);
	}

	@Test
	@Config(qualifiers = "normal-xhdpi")
	public void aDenserScreenKeepsItsRatioAndLosesFiftyPixelsOfHeight() {
		GameBilling billing = new GameBilling(activity, "600000", server.address());
		billing.initScreenSize();
		// At 320 dpi the density is 320 / 240, about 1.333, and the usable height is the display
		// height less 50 px.
		assertEquals(320 / 240f, SdkEnvironment.getDensity(), 0.001f);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels - 50, billing.getScreenHeight());
	}
}
