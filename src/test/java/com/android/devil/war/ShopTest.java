/*
 * Drives the shop through the base class's taps and frames, then checks counts, gold and prices in
 * main.flyData and the shop's static fields. openShopWith must run before buy, because buy taps
 * cells from ShopButton.item_buttons. Each buy first checks that the tapped cell is the one
 * ShopButton.index selected, then presses the purchase button.
 */
package com.android.devil.war;


import com.garmerio.war.HintCoin;
import com.garmerio.war.MainUI;
import com.garmerio.war.PurchaseCoin;
import com.garmerio.war.SelectPlayer;
import com.garmerio.war.ShopButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop, and its price and stock rules. */
public class ShopTest extends GameTestBase {
	/**
	 * Gold is written after toMainMenu and before the shop opens. isShop must be true before any
	 * cell is tapped.
	 */
	private void openShopWith(long gold) throws Exception {
		toMainMenu();
		main.flyData.total_gold = gold;
		tap(MyCanvas.mainUI.cButton_shop);
		assertTrue(ShopButton.isShop);
		frame();
	}

	private void buy(int item) throws Exception {
		tap(ShopButton.item_buttons.get(item).cButton_item);
		assertEquals(item, ShopButton.index);
		tap(MyCanvas.shopButton.cButton_purchase);
		frame();
	}

	@Test
	public void anItemIsSelectedAndBoughtWithGold() throws Exception {
		openShopWith(1000);
		// Item 3 costs 300 and adds 4 ice, so 1000 - 300 = 700. The level item then costs 200,
		// leaving 500, and its next price, 400, is kept at index 1 of player_lv_price.
		buy(3);
		assertEquals(4, main.flyData.ice_c);
		assertEquals(700, main.flyData.total_gold);
		buy(0);
		assertEquals(2, main.flyData.player_level);
		assertEquals(500, main.flyData.total_gold);
		assertEquals(Integer.valueOf(400), main.flyData.player_lv_price.get(1));
		// After relaunch, the counts, the gold and the stored level must still hold.
		relaunch();
		assertEquals(4, main.flyData.ice_c);
		assertEquals(500, main.flyData.total_gold);
		assertEquals(Integer.valueOf(2), main.flyData.player_lvs.get(1));
	}

	@Test
	public void everyItemAddsToItsOwnCount() throws Exception {
		openShopWith(100000);
		for (int i = 1; i <= 7; i++) buy(i);
		assertEquals(1, main.flyData.dual_shot_c);
		assertEquals(4, main.flyData.laser_c);
		assertEquals(4, main.flyData.ice_c);
		assertEquals(1, main.flyData.hf_1500_c);
		assertEquals(1, main.flyData.fly_again_c);
		assertEquals(1, main.flyData.final_fly_c);
		assertEquals(1, main.flyData.meat_c);
		// Items 1 to 7 cost 900 + 500 + 800 + 1000 + 500 = 3700 together, leaving 96300. Laser and
		// ice add 4 per buy; the others add 1.
		assertEquals(100000 - 300 * 3 - 500 - 800 - 1000 - 500, main.flyData.total_gold);
	}

	@Test
	public void levelPriceStepsUpByBandAndStopsAtLevel35() throws Exception {
		openShopWith(1000000);
		// Each pair is a level and the rise in the level price after buying at that level; the
		// pairs test the band edges 8/9, 18/19 and 28/29. item_p is reset to 1000 each time so the
		// rise shows alone, e.g. buying at level 19 leaves 1400.
		int[][] steps = {{8, 200}, {9, 300}, {18, 300}, {19, 400}, {28, 400}, {29, 500}};
		for (int[] step : steps) {
			main.flyData.player_level = step[0];
			ShopButton.item_buttons.get(0).item_p = 1000;
			buy(0);
			assertEquals("level " + step[0], 1000 + step[1], ShopButton.item_buttons.get(0).item_p);
			assertEquals(step[0] + 1, main.flyData.player_level);
		}
		// At 35 the price reads 0, and another buy changes neither the level nor the gold.
		main.flyData.player_level = 34;
		buy(0);
		assertEquals(35, main.flyData.player_level);
		assertEquals(0, ShopButton.item_buttons.get(0).item_p);
		long gold = main.flyData.total_gold;
		buy(0);
		assertEquals(35, main.flyData.player_level);
		assertEquals(gold, main.flyData.total_gold);
	}

	@Test
	public void tooLittleGoldShowsTheCoinHintThenTheCoinPacks() throws Exception {
		// 100 gold is too little for item 5, so nothing is bought and the coin hint opens. Its yes
		// button leads to the coin packs, whose down button closes them; the hint's own down
		// button leaves the shop open.
		openShopWith(100);
		buy(5);
		assertEquals(0, main.flyData.fly_again_c);
		assertEquals(100, main.flyData.total_gold);
		assertTrue(HintCoin.isHintCoin);
		HintCoin hint = canvasField("hintCoin");
		tap(hint.cButton_yes);
		assertFalse(HintCoin.isHintCoin);
		assertTrue(PurchaseCoin.isCoin);
		frame();
		PurchaseCoin coins = canvasField("purchaseCoin");
		tap(coins.cButton_down);
		assertFalse(PurchaseCoin.isCoin);
		buy(5);
		tap(hint.cButton_down);
		assertFalse(HintCoin.isHintCoin);
		assertTrue(ShopButton.isShop);
	}

	@Test
	public void doubleGoldPetAndCharacterButtonsOpenTheirPages() throws Exception {
		// Item 8 shows the double-gold info and item 10 the character info; item 9 leaves the shop
		// for the character page while isMainUI stays true.
		openShopWith(0);
		tap(ShopButton.item_buttons.get(8).cButton_item);
		assertEquals(app.getString(R.string.info_multiple_gold), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		// A paid multiple reaches 10 on the UI thread a moment before the cell is turned.
		main.flyData.gold_multiple = 10;
		frame();
		tap(ShopButton.item_buttons.get(10).cButton_item);
		assertEquals(app.getString(R.string.info_bplayer), dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		tap(ShopButton.item_buttons.get(9).cButton_item);
		assertFalse(ShopButton.isShop);
		assertTrue(SelectPlayer.isCharacter);
		assertTrue(MainUI.isMainUI);
	}

	@Test
	public void startHomeAndBackLeaveTheShop() throws Exception {
		// Home and back both return to the main menu; start runs until frameState 6 and a player
		// exists.
		openShopWith(0);
		tap(MyCanvas.shopButton.cButton_home);
		assertFalse(ShopButton.isShop);
		assertTrue(MainUI.isMainUI);
		tap(MyCanvas.mainUI.cButton_shop);
		frame();
		tap(MyCanvas.shopButton.cButton_back);
		assertTrue(MainUI.isMainUI);
		tap(MyCanvas.mainUI.cButton_shop);
		frame();
		tap(MyCanvas.shopButton.cButton_start);
		untilState(6);
		assertTrue(MyCanvas.player != null);
	}
}
