package cn.cmgame.billing.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.cmgame.billing.server.BillingServerStandIn;
import cn.cmgame.sdk.core.SdkEnvironment;

/**
 * Example of the carrier billing check: starts the billing-server stand-in on this machine and
 * asks it whether the player has an order relationship for the game.
 * Run: mvn -q test -Dtest=GameBillingExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameBillingExample {
	@Test
	public void checkOrderRelationship() throws Exception {
		BillingServerStandIn server = new BillingServerStandIn();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkEnvironment.setHandler(new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message message) {
				System.out.println("handler message: " + message.what);
			}
		});
		GameBilling billing = new GameBilling(activity, "600000", server.address());
		System.out.println("network: " + billing.checkNetwork() + " " + SdkEnvironment.getNetworkType());
		billing.verifyOrderRelationshipByWap();
		for (int i = 0; i < 40 && billing.getVerifyTimer() != null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("order relationship: " + GameBilling.getOrderRelationshipStatus());
		server.stop();
	}
}
