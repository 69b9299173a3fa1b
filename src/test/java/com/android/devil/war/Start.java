package com.android.devil.war;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The start: plays the phone's part for the game and no more. It launches the activity main on a
 * 320x480 screen, creates MyCanvas's surface so that the game's own thread runs, and writes what
 * the screen shows to target/screen/NN.png twice a second for -Dseconds (default 6).
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi", shadows = ShadowScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<main> phone = Robolectric.buildActivity(main.class).setup();
		ShadowScreenSurface.Screen screen = ShadowScreenSurface.of(phone.get().mc);
		screen.create();
		int shots = 2 * Integer.getInteger("seconds", 6);
		for (int i = 1; i <= shots; i++) {
			Thread.sleep(500);
			File file = new File("target/screen/" + String.format("%02d", i) + ".png");
			screen.save(file);
			System.out.println("screen: " + file);
		}
		screen.destroy();
	}
}
