/*
 * Handles the reply to the order-relationship check made over WAP. The response text is searched
 * for markers built from the app id, and a match is reported to the owner as true or false. Empty
 * or unmatched text is routed to onFailure. That method retries through
 * verifyOrderRelationshipByWap while the owner's retryCount is below 3, and otherwise restores the
 * network.
 */
package cn.cmgame.billing.order;

import android.text.TextUtils;

import cn.cmgame.billing.http.HttpCallback;
import cn.cmgame.sdk.core.SdkUtils;
import cn.cmgame.sdk.network.NetworkSwitcher;

final class WapVerifyCallback extends HttpCallback {
    final GameBilling owner;
    private final String appId;

    WapVerifyCallback(GameBilling paramGameBilling, String appId) {
        this.owner = paramGameBilling;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String paramString) {
        SdkUtils.log("Network", "Get order relationship through wap fail:" + paramString);
        if (this.owner.retryCount >= 3) {
            NetworkSwitcher.restoreNetwork(GameBilling.appContext);
            return;
        }
        this.owner.verifyOrderRelationshipByWap();
    }

    @Override
    public final void onSuccess(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            onFailure("Http result is null when try to verify order relationship...");
            return;
        }
        // With appId "123", a body containing "cmcc_emag_123_true" reports true; the true marker
        // is tested first, so a body holding both markers reports true.
        if (paramString.contains("cmcc_emag_" + appId + "_true")) {
            this.owner.onOrderRelationshipVerified(true);
            return;
        }
        if (paramString.contains("cmcc_emag_" + appId + "_false")) {
            this.owner.onOrderRelationshipVerified(false);
            return;
        }
        // A non-empty body with neither marker counts as a failure and so takes the same retry
        // path as a network error.
        onFailure("Http result is null when try to verify game player... and result is:" + paramString);
    }
}
