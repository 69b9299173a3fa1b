package com.galrovel.android.sdk.pay;

/**
 * The pay code's hidden strings pass through here. No decoder ships with this build: the text
 * is handed back as it was given.
 */
public final class XmlDecryptor {
	public static String decrypt(String text, String key) {
		return text;
	}
}
