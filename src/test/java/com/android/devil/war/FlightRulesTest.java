package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garmerio.war.FlyData;
import com.garmerio.war.FlyResult;
import com.garmerio.war.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules under character select, the shop and a run: the gun built from action.json, a
 * flight's records, and drawing.
 */
public class FlightRulesTest extends GameTestBase {
	@Test
	public void theGunIsLaidOutFromActionJsonForOddAndEvenPieceCounts() {
		FlyData data = main.flyData;
		int[][] levels = {{1, 10, 20}, {5, 20, 20}, {10, 30, 26}, {15, 40, 26}};
		for (int[] level : levels) {
			data.player_lvs.put(1, level[0]);
			data.bullet_Objs.clear();
			data.initBulletVector(1);
			assertEquals("width at level " + level[0], level[1], data.obj_w);
			assertEquals("height at level " + level[0], level[2], data.obj_h);
		}
		// "abba": the outer pieces sit 0.3 of a piece lower, the inner ones side by side.
		Bitmap gun = ImageUtil.mergeBitmap(data.img_base, data.bullet_Objs, data.obj_w, data.obj_h, data.top_y);
		int[][] centres = {{5, 16}, {15, 10}, {25, 10}, {35, 16}};
		for (int[] c : centres) {
			assertTrue("piece at " + c[0], Color.alpha(gun.getPixel(c[0], c[1])) > 0);
		}
		assertEquals(0, Color.alpha(gun.getPixel(5, 2)));
		assertEquals(0, Color.alpha(gun.getPixel(35, 2)));
	}

	@Test
	public void theEndOfAFlightKeepsBestsAddsGoldAndFlagsANewFinalScore() throws Exception {
		toMainMenu();
		startRun();
		main.flyData.best_height = 5000;
		main.flyData.best_final_score = 100;
		main.flyData.total_gold = 50;
		main.map.height = 7 * 1200;
		main.flyData.score = 300;
		main.flyData.gold = 40;
		Player.isDead = true;
		main.flyData.init_fly_time = System.currentTimeMillis();
		untilState(5);
		assertEquals(5000, main.flyData.best_height);
		assertEquals(1200, main.flyData.last_height);
		assertEquals(300, main.flyData.best_score);
		assertEquals(90, main.flyData.total_gold);
		assertEquals(1540, main.flyData.best_final_score);
		assertEquals(1540, main.flyData.last_final_score);
		assertTrue(FlyResult.isNewScore);
	}

	@Test
	public void regionsAndDigitsLandWhereTheirAnchorsSay() {
		Bitmap screen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// A right anchor ends the image at x; a centred one straddles it, in both overloads.
		ImageUtil.drawRegion(canvas, null, red, 0, 0, 20, 10, ImageUtil.TRANS_NONE, 100, 50, ImageUtil.RIGHT | ImageUtil.TOP);
		assertEquals(Color.RED, screen.getPixel(85, 55));
		assertEquals(0, screen.getPixel(105, 55));
		screen.eraseColor(0);
		ImageUtil.drawRegion(canvas, red, 0, 0, 20, 10, 0, 100, 50, ImageUtil.HCENTER | ImageUtil.TOP);
		assertEquals(Color.RED, screen.getPixel(105, 55));
		assertEquals(0, screen.getPixel(85, 55));
		// Turned a quarter, the 20 px width stands upright, so a vertical centre moves it up 10.
		screen.eraseColor(0);
		ImageUtil.drawRegion(canvas, null, red, 0, 0, 20, 10, ImageUtil.TRANS_MIRROR_ROT270, 100, 50, ImageUtil.VCENTER | ImageUtil.LEFT);
		assertEquals(Color.RED, screen.getPixel(105, 42));
		assertEquals(0, screen.getPixel(105, 62));
		// A strip of ten digits and one symbol has 10 px cells, so four digits end 40 px left of x.
		screen.eraseColor(0);
		Bitmap digits = Bitmap.createBitmap(110, 10, Bitmap.Config.ARGB_8888);
		digits.eraseColor(Color.RED);
		ImageUtil.drawNumChar(canvas, digits, "1111", "+", 100, 0, 255, false, true);
		assertEquals(0, screen.getPixel(58, 5));
		assertEquals(Color.RED, screen.getPixel(98, 5));
	}
}
