/*
 * Stand-in for the Unity engine that hosts the Yeepay-for-Unity plug-in: there is no Unity
 * scene here, so UnitySendMessage logs the message it would deliver.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String function, String message) {
		Log.i("UnityPlayer", gameObject + "." + function + "(" + message + ")");
	}
}
