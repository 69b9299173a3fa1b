package cn.cmgame.sdk.core;

/**
 * The kind of connection that SdkEnvironment.checkNetwork found.
 */
public enum NetworkType {
    NONE, WIFI, CMWAP, CMNET
}
