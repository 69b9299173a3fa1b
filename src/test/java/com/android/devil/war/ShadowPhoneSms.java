package com.android.devil.war;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The phone's SMS service, which Robolectric lacks for divideMessage: plain text is cut into parts
 * of at most 160 characters. Sending is recorded by ShadowSmsManager.
 */
@Implements(SmsManager.class)
public class ShadowPhoneSms extends ShadowSmsManager {
	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<>();
		for (int i = 0; i < text.length(); i += 160) {
			parts.add(text.substring(i, Math.min(text.length(), i + 160)));
		}
		return parts;
	}
}
