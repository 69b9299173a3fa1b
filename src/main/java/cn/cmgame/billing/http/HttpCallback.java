package cn.cmgame.billing.http;

/**
 * Receives the reply of a billing request, or why it failed.
 */
public abstract class HttpCallback {
    public abstract void onSuccess(String result);

    public abstract void onFailure(String reason);
}
