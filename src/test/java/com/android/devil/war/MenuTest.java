/*
 * Drives the help pages, the about page, the music and sound switches and the exit dialog by
 * swipes, taps and key presses on the live game, then checks the static flags of HelpUI, MainUI,
 * AboutUI and PauseUI. Each test starts from the fresh-process launch of GameTestBase, so a first
 * run opens on the help pages. A relaunch in the middle of a test shows which settings come back
 * from the save. settle lets a page slide finish before its page number is read.
 */
package com.android.devil.war;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.audio.GameMusic;
import com.garmerio.war.AboutUI;
import com.garmerio.war.HelpUI;
import com.garmerio.war.MainUI;
import com.garmerio.war.PauseUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The help pages, the about page, the music and sound switches, and exit. */
public class MenuTest extends GameTestBase {
	private void settle() throws Exception {
		// Stops after 40 frames so a slide that never ends cannot hang the test; the caller's page
		// assertion then fails instead.
		for (int i = 0; i < 40 && HelpUI.isMove; i++) frame();
	}

	@Test
	public void helpPagesSwipeBothWaysAndTheFirstExitSavesFirstInit() throws Exception {
		// Frame state 5 is the menu state that relaunchWithSave also waits for; on a first run the
		// help pages show there.
		untilState(5);
		HelpUI help = canvasField("helpUI");
		// A right-to-left swipe moves forward one page and the reverse swipe moves back, so the
		// pages go 1 to 2 to 1.
		swipe(300, 240, 60, 240);
		settle();
		assertEquals(2, help.page);
		swipe(60, 240, 300, 240);
		settle();
		assertEquals(1, help.page);
		// Five more forward swipes run past the last page, which closes first-run help, opens the
		// main menu and clears firstInit.
		for (int i = 0; i < 5; i++) {
			swipe(300, 240, 60, 240);
			settle();
		}
		assertFalse(HelpUI.isHelpUI);
		assertTrue(MainUI.isMainUI);
		assertFalse(main.flyData.firstInit);
		// relaunch puts every static back as a new process has it, so help staying closed proves
		// firstInit was written to the save.
		relaunch();
		untilState(5);
		assertFalse("firstInit is saved", HelpUI.isHelpUI);
	}

	@Test
	public void helpAndAboutOpenFromTheMenuAndGoBack() throws Exception {
		toMainMenu();
		assertTrue(MainUI.isMainUI);
		assertFalse(main.flyData.firstInit);
		tap(MyCanvas.mainUI.cButton_help);
		assertTrue(HelpUI.isHelpUI);
		tap(((HelpUI) canvasField("helpUI")).cButton_back);
		assertTrue(MainUI.isMainUI);
		tap(MyCanvas.mainUI.cButton_about);
		assertTrue(AboutUI.isAboutUI);
		frame();
		tap(((AboutUI) canvasField("aboutUI")).cButton_back);
		assertFalse(AboutUI.isAboutUI);
		assertTrue(MainUI.isMainUI);
	}

	@Test
	public void musicAndSoundSwitchInTheMenuAndThePauseMenuAndAreSaved() throws Exception {
		toMainMenu();
		// The MediaInfo provider set in launch gives every player a 1000 ms source, which lets the
		// shadow player start the menu music.
		assertTrue(GameMusic.mediaPlayer.isPlaying());
		tap(MyCanvas.mainUI.cButton_music);
		assertFalse(main.flyData.isMusic);
		assertFalse(GameMusic.mediaPlayer.isPlaying());
		// Turning music off swaps the button's image for the off image as well as clearing the
		// flag.
		assertEquals(MyCanvas.mainUI.img_music_off, MyCanvas.mainUI.cButton_music.img);
		tap(MyCanvas.mainUI.cButton_sound);
		assertFalse(main.flyData.isSound);
		// After relaunch only the save can hold both values as off.
		relaunch();
		untilState(5);
		assertFalse(main.flyData.isMusic);
		assertFalse(main.flyData.isSound);

		startRun();
		tap(main.flyData.cButton_pause);
		assertTrue(PauseUI.isPause);
		tap(MyCanvas.pauseUI.cButton_music);
		assertTrue(main.flyData.isMusic);
		// Turning music on in the pause menu sets the flag but leaves the player stopped until the
		// run resumes.
		assertFalse("the music waits for the run to resume", GameMusic.mediaPlayer.isPlaying());
		tap(MyCanvas.pauseUI.cButton_sound);
		assertTrue(main.flyData.isSound);
		tap(MyCanvas.pauseUI.cButton_resume);
		assertFalse(PauseUI.isPause);
		assertTrue(GameMusic.mediaPlayer.isPlaying());
	}

	@Test
	public void exitAsksAndConfirmEndsTheApp() throws Exception {
		toMainMenu();
		tap(MyCanvas.mainUI.cButton_exit);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		SecurityManager before = System.getSecurityManager();
		// This manager allows everything but turns System.exit into ExitCalled, so the test reads
		// the exit status without ending the JVM; finally puts the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) { throw new ExitCalled(status); }
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs any work the positive button posted, so an exit made
			// from that work still reaches checkExit.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			fail("the app did not exit");
		} catch (ExitCalled e) {
			assertEquals(0, e.status);
			assertTrue(app.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * Carries the exit status out of checkExit; as a SecurityException it can be thrown from
	 * checkExit, whose signature declares no checked exceptions.
	 */
	static class ExitCalled extends SecurityException {
		final int status;
		ExitCalled(int status) { this.status = status; }
	}
}
