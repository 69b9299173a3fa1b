/*
 * Handles the reply to the sta submit request. On failure it resubmits through the owning
 * GameBilling while that object's retryCount is below 3, and otherwise restores the network. On
 * success it schedules a network restore.
 */
package cn.cmgame.billing.order;

import cn.cmgame.billing.http.HttpCallback;
import cn.cmgame.sdk.core.SdkUtils;
import cn.cmgame.sdk.network.NetworkSwitcher;

final class OrderSubmitCallback extends HttpCallback {
    final GameBilling owner;

    OrderSubmitCallback(GameBilling game) {
        this.owner = game;
    }

    @Override
    public final void onFailure(String reason) {
        SdkUtils.log("GameBilling", "Submit sta request fail:" + reason);
        if (this.owner.retryCount >= 3) {
            NetworkSwitcher.restoreNetwork(GameBilling.appContext);
            return;
        }
        this.owner.submitStaRequest();
    }

    @Override
    public final void onSuccess(String result) {
        SdkUtils.log("GameBilling", "Submit sta request success:" + result);
        // The delay is in milliseconds, so ReportRetryTask restores the network five seconds after
        // a successful submit.
        GameBilling.getHandler().postDelayed(new ReportRetryTask(this), 5000L);
    }
}
