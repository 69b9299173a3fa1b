/*
 * Runnable posted by OrderSubmitCallback after a successful submit; when run it only restores the
 * network and does not read the stored callback.
 */
package cn.cmgame.billing.order;

import cn.cmgame.sdk.network.NetworkSwitcher;

final class ReportRetryTask implements Runnable {
    final OrderSubmitCallback callback;

    ReportRetryTask(OrderSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        NetworkSwitcher.restoreNetwork(GameBilling.appContext);
    }
}
