/*
 * Periodic TimerTask that checks the owning GameBilling's order-relationship verification. Once
 * verification is complete, it cancels and clears the owner's timer, then sends message 1002 to
 * the shared handler if the status is "RO_NO". If no network is available, it restores the network
 * when Wi-Fi is flagged, stops the timer and sends message 1001. Otherwise it counts the attempt
 * in the owner's verifyTimes.
 */
package cn.cmgame.billing.order;

import java.util.TimerTask;

import cn.cmgame.sdk.core.SdkUtils;
import cn.cmgame.sdk.network.NetworkSwitcher;

final class OrderVerifyTimerTask extends TimerTask {
    final GameBilling owner;

    OrderVerifyTimerTask(GameBilling game) {
        this.owner = game;
    }

    @Override
    public final void run() {
        if (this.owner.isVerifyCompleted()) {
            this.owner.getVerifyTimer().cancel();
            this.owner.clearVerifyTimer();
            if ("RO_NO".equals(GameBilling.getOrderRelationshipStatus())) {
                SdkUtils.log("GameBilling", "Current user is not exist order relationship...");
                GameBilling.getHandler().sendEmptyMessage(1002);
                return;
            }
            SdkUtils.log("GameBilling", "Do nothing when verify package RO by cmwap failure...");
            return;
        }
        if (!SdkUtils.isNetworkAvailable(GameBilling.appContext)) {
            if (GameBilling.isWifi()) {
                NetworkSwitcher.restoreNetwork(GameBilling.appContext);
            }
            // Cancel first so no further run is scheduled, then let the owner drop its timer
            // reference.
            this.owner.getVerifyTimer().cancel();
            this.owner.clearVerifyTimer();
            GameBilling.getHandler().sendEmptyMessage(1001);
            return;
        }
        // Status 4 stops the timer but does not return, so this tick still logs and increments
        // verifyTimes below.
        if (this.owner.getVerifyStatus() == 4) {
            SdkUtils.log("GameBilling", "Check order relationship by wap failure...");
            this.owner.getVerifyTimer().cancel();
            this.owner.clearVerifyTimer();
        }
        SdkUtils.log("GameBilling", "Try verify order relationship and times is=" + this.owner.verifyTimes);
        GameBilling game = this.owner;
        game.verifyTimes = game.verifyTimes + 1;
    }
}
