/*
 * Checks both kinds of start. A fresh launch moves frameState from 4 to 5 and shows the help pages
 * over the menu on a 320-wide screen. A launch with a save shows the main menu and no help.
 */
package com.android.devil.war;

import com.garmerio.war.HelpUI;
import com.garmerio.war.MainUI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start shows the loading logo, then the menu; a first run opens the help pages. */
public class StartTest extends GameTestBase {
	@Test
	public void firstRunShowsTheLogoThenTheHelpPagesOverTheMenu() throws Exception {
		frame();
		assertEquals(4, MyCanvas.frameState);
		untilState(5);
		assertNotNull(MyCanvas.mainUI.cButton_profile);
		assertTrue(HelpUI.isHelpUI);
		assertFalse(MainUI.isMainUI);
		assertEquals(320, Constant.CW);
	}

	@Test
	public void laterRunsGoStraightToTheMainMenu() throws Exception {
		relaunchWithSave(() -> { });
		assertTrue(MainUI.isMainUI);
		assertFalse(HelpUI.isHelpUI);
	}
}
