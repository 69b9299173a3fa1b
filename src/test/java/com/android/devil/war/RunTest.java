/*
 * Plays full runs frame by frame: moving, firing, dying and the result screen, the laser and ice
 * flings, the height boosts, the revive buttons, pause from each of its sources, and the
 * 3000-metre trial gate. flyUntil runs a frame about every 20 ms of wall time until a condition
 * holds or a time limit passes, so monsters, collisions and timed effects happen as on a device;
 * untilStateWithin pairs it with untilState for waits longer than 5 s. Most tests start from
 * relaunchWithSave so the run begins with owned items or a pet already saved.
 */
package com.android.devil.war;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garmerio.war.BPlayer;
import com.garmerio.war.Bullet;
import com.garmerio.war.FlyResult;
import com.garmerio.war.MainUI;
import com.garmerio.war.Monster;
import com.garmerio.war.PauseUI;
import com.garmerio.war.Player;
import com.garmerio.war.PlayerInfo;
import com.garmerio.war.ShopButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A run, pause, the result screen and the genuine-version gate. */
public class RunTest extends GameTestBase {
	/** Plays frames at the game's pace until the player dies or the time is up. */
	private void flyUntil(long millis, java.util.function.BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			frame();
			// The sleep lets wall-clock time pass between frames, as on the game thread.
			Thread.sleep(20);
		}
	}

	@Test
	public void aRunMovesFiresKillsAndEndsWithItsRecordsSaved() throws Exception {
		toMainMenu();
		startRun();
		float x = MyCanvas.player.x;
		// A 40-pixel drag to the left moves the player by the same 40 pixels, from 160 to 120,
		// starting from wherever it was.
		touch(MotionEvent.ACTION_DOWN, 160, 420);
		touch(MotionEvent.ACTION_MOVE, 120, 420);
		touch(MotionEvent.ACTION_UP, 120, 420);
		assertEquals(x - 40, MyCanvas.player.x, 0.01f);
		frames(5);
		assertFalse(Bullet.bullets.isEmpty());
		// Up to 20 s is given for a monster or meteor to reach the player.
		flyUntil(20000, () -> Player.isDead);
		assertTrue("a monster or a meteor hits the player", Player.isDead);
		assertTrue("monsters were shot", main.flyData.score > 0);
		long height = main.flyData.fly_height;
		assertTrue(height > 50);
		untilState(5);
		assertTrue(FlyResult.isResult);
		// A first flight sets best_height and last_height to its height but counts as no new final
		// score.
		assertFalse("a first flight sets no new final score", FlyResult.isNewScore);
		assertEquals(height, main.flyData.best_height);
		assertEquals(height, main.flyData.last_height);
		// After relaunch best_height can only come from the save.
		relaunch();
		assertEquals(height, main.flyData.best_height);
	}

	@Test
	public void flingsFireTheLaserAndFreezeTheMonsters() throws Exception {
		toMainMenu();
		startRun();
		// The use flags are set directly so both flings work at once.
		main.flyData.canUseLaser = true;
		main.flyData.canUseIce = true;
		// An upward fling fires the laser and spends one of the 3 starting charges, leaving 2.
		swipe(160, 400, 160, 200);
		assertTrue(Player.isLaser);
		assertEquals(2, main.flyData.temp_laser_c);
		flyUntil(3000, () -> !Player.isLaser);
		// Waits for a monster so the downward fling has something to freeze.
		flyUntil(5000, () -> Monster.monsters.size() > 0);
		swipe(160, 200, 160, 400);
		assertTrue(Monster.allIce);
		// The ice count drops from 3 to 2 only a few frames after the fling.
		frames(3);
		assertEquals(2, main.flyData.temp_ice_c);
	}

	@Test
	public void aMonsterAtTheLeftEdgeIsNotHitByBulletsFarFromIt() throws Exception {
		// One owned and placed pet gives the run pet bullets as well as the player's.
		relaunchWithSave(() -> {
			main.flyData.noneBPlayer = false;
			main.flyData.has_all_bplayers.put(1, 1);
			main.flyData.isBP_1 = 1;
		});
		startRun();
		flyUntil(5000, () -> Monster.monsters.size() > 0);
		Monster monster = Monster.monsters.get(0);
		// Keeping only this monster means no other can absorb the bullets.
		Monster.monsters.retainAll(java.util.Collections.singleton(monster));
		// Puts the monster partly past the left edge of the screen.
		monster.x = -monster.img_monster.getWidth() / 2f;
		monster.y = 200;
		int hp = monster.hp_cur;
		assertTrue(Bullet.bullets.size() > BPlayer.bplayers.size());
		// All bullets move to (200, 240), far right of the monster; one refresh must leave its hp
		// and the bullet count unchanged, so none hit it.
		for (Bullet bullet : Bullet.bullets) {
			bullet.x = 200;
			bullet.y = 240;
		}
		int bullets = Bullet.bullets.size();
		Bullet.refresh();
		assertEquals(hp, monster.hp_cur);
		assertEquals(bullets, Bullet.bullets.size());
	}

	@Test
	public void theHeightButtonsBoostTheRun() throws Exception {
		relaunchWithSave(() -> {
			main.flyData.hf_1500_c = 1;
			main.flyData.hf_3000_c = 1;
		});
		startRun();
		assertNotNull(main.flyData.cButton_hf_1500);
		assertNotNull(main.flyData.cButton_hf_3000);
		// Read before the tap; the 3000-metre boost multiplies MAP_MOVE_SPEED by 10.
		long speed = Constant.MAP_MOVE_SPEED;
		tap(main.flyData.cButton_hf_3000);
		assertTrue(Player.isBooster);
		assertTrue(Player.isHeightFly);
		// Using one height button removes the other for this run.
		assertNull(main.flyData.cButton_hf_1500);
		assertEquals(0, main.flyData.temp_hf_3000_c);
		assertEquals(speed * 10, Constant.MAP_MOVE_SPEED);
	}

	@Test
	public void afterDeathTheOwnedReviveButtonsFlyOn() throws Exception {
		// Each revive is owned once, so each button can be used once.
		relaunchWithSave(() -> {
			main.flyData.fly_again_c = 1;
			main.flyData.final_fly_c = 1;
		});
		startRun();
		flyUntil(20000, () -> Player.isDead);
		assertTrue(Player.isDead);
		// fly_again revives the player and spends its run count.
		tap(main.flyData.cButton_fly_again);
		assertFalse(Player.isDead);
		assertTrue(Player.isFlyAgain);
		assertEquals(0, main.flyData.temp_fly_again_c);
		flyUntil(20000, () -> Player.isDead);
		// After the second death final_fly starts a booster flight, and the ended run spends both
		// saved counts.
		tap(main.flyData.cButton_final_fly);
		assertTrue(Player.isFinalFly);
		frame();
		assertTrue(Player.isBooster);
		// The final flight can be long, so up to 30 s of paced frames run before untilState's own
		// 5 s limit.
		untilStateWithin(5, 30000);
		assertEquals(0, main.flyData.fly_again_c);
		assertEquals(0, main.flyData.final_fly_c);
	}

	private void untilStateWithin(int state, long millis) throws Exception {
		// flyUntil paces the long wait on frameStateNew; untilState then needs frameState to reach
		// the same state too.
		flyUntil(millis, () -> MyCanvas.frameStateNew == state);
		untilState(state);
	}

	@Test
	public void pauseComesFromTheButtonTheMenuKeyAndLeavingTheApp() throws Exception {
		toMainMenu();
		startRun();
		tap(main.flyData.cButton_pause);
		assertTrue(PauseUI.isPause);
		tap(MyCanvas.pauseUI.cButton_resume);
		assertFalse(PauseUI.isPause);
		// MENU during a run opens the pause menu.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(PauseUI.isPause);
		tap(MyCanvas.pauseUI.cButton_resume);
		// Leaving the app pauses the run, and coming back keeps the pause menu up rather than
		// flying on.
		controller.pause();
		assertTrue(PauseUI.isPause);
		controller.resume();
		assertTrue("a run resumes from the pause menu only", PauseUI.isPause);
		// Five frames while paused must add no height.
		long height = main.flyData.fly_height;
		frames(5);
		assertEquals(height, main.flyData.fly_height);
	}

	@Test
	public void pauseRestartsOrGoesHomeWithoutKeepingTheRun() throws Exception {
		toMainMenu();
		startRun();
		frames(20);
		tap(main.flyData.cButton_pause);
		// Restart passes through frame state 7 before the new run reaches 6.
		tap(MyCanvas.pauseUI.cButton_restart);
		frame();
		assertEquals(7, MyCanvas.frameState);
		untilState(6);
		assertNotNull(MyCanvas.player);
		assertFalse(PauseUI.isPause);
		frames(20);
		tap(main.flyData.cButton_pause);
		tap(MyCanvas.pauseUI.cButton_home);
		untilState(5);
		assertTrue(MainUI.isMainUI);
		assertFalse(FlyResult.isResult);
		// Going home from pause writes no result, so best_height stays 0.
		assertEquals(0, main.flyData.best_height);
	}

	@Test
	public void theResultShowsTheRunLevelsThePetUpAndLeadsOn() throws Exception {
		// best_final_score of 1 lets any scored run be a new best, and 999 saved experience lets
		// this run's gain take the pet to level 2.
		relaunchWithSave(() -> {
			main.flyData.noneBPlayer = false;
			main.flyData.has_all_bplayers.put(1, 1);
			main.flyData.isBP_1 = 1;
			main.flyData.best_final_score = 1;
			main.flyData.bp_lvs.get(1).bp_exp_last = 999;
		});
		startRun();
		assertEquals(1, BPlayer.bplayers.size());
		flyUntil(20000, () -> Player.isDead);
		untilState(5);
		assertTrue(FlyResult.isResult);
		assertTrue(FlyResult.isNewScore);
		// Forty frames let the result screen apply the pet's experience.
		frames(40);
		assertEquals(2, main.flyData.bp_lvs.get(1).bp_lv);
		tap(MyCanvas.flyResult.cButton_profile);
		assertTrue(PlayerInfo.isPlayerInfo);
		frame();
		tap(MyCanvas.playerInfo.cButton_back);
		assertTrue(FlyResult.isResult);
		tap(MyCanvas.flyResult.cButton_shop);
		assertTrue(ShopButton.isShop);
		// The first shop visit after a run shows the bullet hint and clears firstPlay; a tap on
		// the screen then hides the hint.
		assertTrue(MyCanvas.shopButton.isHintBullet);
		assertFalse(main.flyData.firstPlay);
		frame();
		tap(160, 300);
		assertFalse(MyCanvas.shopButton.isHintBullet);
		tap(MyCanvas.shopButton.cButton_back);
		assertTrue(FlyResult.isResult);
		tap(MyCanvas.flyResult.cButton_home);
		assertTrue(MainUI.isMainUI);
		assertFalse(FlyResult.isResult);
	}

	@Test
	public void aTrialRunStopsAt3000MetresAndEveryLaterStartMustPay() throws Exception {
		// One 3000-metre height item lets the run pass 3000 m quickly.
		relaunchWithSave(() -> main.flyData.hf_3000_c = 1);
		startRun();
		tap(main.flyData.cButton_hf_3000);
		// Passing 3000 m in the trial pauses the run and shows the info_limite_3000 dialog.
		flyUntil(60000, () -> PauseUI.isPause);
		assertTrue(main.flyData.fly_height >= 3000);
		assertEquals(app.getString(R.string.info_limite_3000), dialogMessage());
		tap(MyCanvas.pauseUI.cButton_resume);
		// While the gate dialog is open, resume leaves the pause menu up.
		assertTrue("the pause menu is locked", PauseUI.isPause);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining goes back to the menu with no result screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		untilState(5);
		assertTrue(MainUI.isMainUI);
		assertFalse(FlyResult.isResult);
		relaunch();
		// The used-up trial is saved as fly_to_3000.
		assertTrue(main.flyData.fly_to_3000);
		untilState(5);
		// Starting from the menu, or from the shop's start button, now shows the gate dialog and
		// the game stays at frame state 5.
		tap(160, 250);
		assertEquals(app.getString(R.string.info_limite_3000), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		tap(MyCanvas.mainUI.cButton_shop);
		frame();
		tap(MyCanvas.shopButton.cButton_start);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		frames(3);
		assertEquals(5, MyCanvas.frameState);
	}
}
