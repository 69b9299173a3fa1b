/*
 * Buzzes briefly through the system vibrator using a context set by init: 30 ms for pressTooth and
 * 200 ms for gameOver, each played once.
 */
package com.android.devil.war;

import android.content.Context;
import android.os.Vibrator;

public class Vibrat {
	
	private static Context	        context;
	private static Vibrator vibrator;
	public static void init(Context context) {
		Vibrat.context = context;
	}
	
	public static void pressTooth()
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is a zero delay followed by the milliseconds on; repeat index -1 plays it
		// once.
		long[] pattern = {0, 30};
		vibrator.vibrate(pattern, -1);
	}
	
	public static void gameOver()
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = {0, 200};
		vibrator.vibrate(pattern, -1);
	}

	public static void close()
	{
		if (vibrator != null)
		{
			vibrator.cancel();
		}
	}
}
