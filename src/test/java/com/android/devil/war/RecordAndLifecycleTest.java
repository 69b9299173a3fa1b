/*
 * Checks what survives a restart and what the activity does across its lifecycle: the first-run
 * defaults of flyData, a round trip of progress through Record.save and a fresh-process relaunch,
 * the menu music across pause and resume, the volume and MENU keys, and the analytics calls found
 * in the log. relaunch puts every static back as a new process has it, so any value still there
 * afterwards came from the save.
 */
package com.android.devil.war;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.android.audio.GameMusic;
import com.android.record.Record;
import com.garmerio.war.BPLV;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Saving, lifecycle, keys and the analytics calls. */
public class RecordAndLifecycleTest extends GameTestBase {
	@Test
	public void aFirstRunStartsFromTheDefaults() throws Exception {
		// No save exists yet, so these values and map entries are what the code fills in on its
		// own.
		assertTrue(main.flyData.firstInit);
		assertEquals(3, main.flyData.laser_c);
		assertEquals(3, main.flyData.ice_c);
		assertEquals(1, main.flyData.gold_multiple);
		assertEquals(Integer.valueOf(200), main.flyData.player_lv_price.get(3));
		assertEquals(Integer.valueOf(1), main.flyData.player_lvs.get(2));
		assertEquals(Integer.valueOf(-1), main.flyData.has_all_bplayers.get(4));
		assertEquals(1000, main.flyData.bp_lvs.get(4).bp_exp_max);
	}

	@Test
	public void progressSurvivesARestart() throws Exception {
		// Each value differs from the first-run defaults, so a field that falls back to its
		// default on load fails its assertion.
		main.flyData.total_gold = 12345;
		main.flyData.ice_c = 7;
		main.flyData.gold_multiple = 4;
		main.flyData.player_3 = true;
		main.flyData.player_lvs.put(3, 20);
		main.flyData.player_lv_price.put(3, 5100);
		main.flyData.has_all_bplayers.put(2, 2);
		main.flyData.isBP_2 = 2;
		main.flyData.hasBpPosition_2 = true;
		// The pet's BPLV object is changed in place, so save has to write the elements of bp_lvs,
		// not only the map's shape.
		BPLV pet = main.flyData.bp_lvs.get(2);
		pet.bp_lv = 4;
		pet.bp_exp_last = 321;
		main.flyData.best_final_score = 999;
		main.flyData.limite_3000 = true;
		// save has to come first; relaunch resets the statics but keeps saved records.
		Record.save();
		relaunch();
		assertEquals(12345, main.flyData.total_gold);
		assertEquals(7, main.flyData.ice_c);
		assertEquals(4, main.flyData.gold_multiple);
		assertTrue(main.flyData.player_3);
		assertEquals(Integer.valueOf(20), main.flyData.player_lvs.get(3));
		assertEquals(Integer.valueOf(5100), main.flyData.player_lv_price.get(3));
		assertEquals(Integer.valueOf(2), main.flyData.has_all_bplayers.get(2));
		assertEquals(2, main.flyData.isBP_2);
		assertTrue(main.flyData.hasBpPosition_2);
		assertEquals(4, main.flyData.bp_lvs.get(2).bp_lv);
		assertEquals(321, main.flyData.bp_lvs.get(2).bp_exp_last);
		assertEquals(999, main.flyData.best_final_score);
		assertTrue(main.flyData.limite_3000);
	}

	@Test
	public void leavingTheMenuPausesTheMusicAndComingBackStartsIt() throws Exception {
		toMainMenu();
		assertTrue(GameMusic.mediaPlayer.isPlaying());
		// Pausing the activity stops the menu music, and resuming starts it again.
		controller.pause();
		assertFalse(GameMusic.mediaPlayer.isPlaying());
		controller.resume();
		assertTrue(GameMusic.mediaPlayer.isPlaying());
		// In the main menu MENU turns the music off rather than pausing anything.
		key(KeyEvent.KEYCODE_MENU);
		assertFalse("MENU in the menu turns the music off", main.flyData.isMusic);
	}

	@Test
	public void volumeKeysChangeTheMusicVolume() throws Exception {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 keeps one step up and two steps down inside the stream's range: 5 goes up
		// to 6, then down to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theAnalyticsCallsReachTheirServices() throws Exception {
		// Pausing and stopping log the pause and end-of-session calls; the init, event, resume and
		// start-of-session calls were logged during setup.
		controller.pause().stop();
		// Log entries are joined as tag:message lines so each call can be found by substring.
		String log = ShadowLog.getLogs().stream().map(l -> l.tag + ":" + l.msg)
				.collect(java.util.stream.Collectors.joining("\n"));
		assertTrue(log.contains("TCAgent:init"));
		assertTrue(log.contains("TCAgent:onEvent 0"));
		assertTrue(log.contains("TCAgent:onResume main"));
		assertTrue(log.contains("TCAgent:onPause main"));
		assertTrue(log.contains("GalrovelCountAgent:onStartSession"));
		assertTrue(log.contains("GalrovelCountAgent:onEndSession"));
	}
}
