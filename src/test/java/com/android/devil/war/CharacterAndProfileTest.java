/*
 * Drives the game's character select, profile and pet screens through GameTestBase helpers: taps
 * on buttons, frames that let a screen lay out its controls, and relaunches that reload the save.
 * Some tests put data into flyData with relaunchWithSave, and others start from toMainMenu with
 * default data. Assertions read the static flags that mark which screen is open and the controls
 * held on MyCanvas's screen objects.
 */
package com.android.devil.war;

import android.app.AlertDialog;

import com.garmerio.war.MainUI;
import com.garmerio.war.PlayerInfo;
import com.garmerio.war.SelectBPlayer;
import com.garmerio.war.SelectPlayer;
import com.garmerio.war.ShopButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Character select, the profile and pet select. */
public class CharacterAndProfileTest extends GameTestBase {
	@Test
	public void anOwnedCharacterIsPickedWithItsBulletsPictureAndPrice() throws Exception {
		// Saves character 2 as owned at level 12 with a price of 2600, so it can be picked without
		// paying.
		relaunchWithSave(() -> {
			main.flyData.player_2 = true;
			main.flyData.player_lvs.put(2, 12);
			main.flyData.player_lv_price.put(2, 2600);
		});
		// The gun's width at the default level, kept to show that level 12 builds a wider gun.
		int oneBulletWidth = main.flyData.obj_w;
		tap(MyCanvas.mainUI.cButton_select_Player);
		assertTrue(SelectPlayer.isCharacter);
		// A frame lays out the select screen, and since character 2 is owned its purchase button
		// stays null.
		frame();
		assertNull(MyCanvas.selectPlayer.cButton_purchase_2);
		// Kept to show that picking swaps the main menu's character picture for another bitmap.
		android.graphics.Bitmap before = MyCanvas.mainUI.img_character;
		tap(MyCanvas.selectPlayer.cButton_player2);
		assertFalse(SelectPlayer.isCharacter);
		assertEquals(2, main.flyData.player_type);
		assertEquals(12, main.flyData.player_level);
		assertNotSame(before, MyCanvas.mainUI.img_character);
		assertEquals(2600, ShopButton.item_buttons.get(0).item_p);
		assertTrue("level 12 fires three pieces", main.flyData.obj_w > oneBulletWidth);
		frame();
		// After the relaunch the type is still 2, so the choice was saved.
		relaunch();
		assertEquals(2, main.flyData.player_type);
	}

	@Test
	public void aLockedCharacterGoesToPaying() throws Exception {
		toMainMenu();
		tap(MyCanvas.mainUI.cButton_select_Player);
		frame();
		// With default data character 3 has no pick button, only a purchase button. Tapping it
		// sets money_item to 2 and opens a dialog naming the character.
		assertNull(MyCanvas.selectPlayer.cButton_player3);
		tap(MyCanvas.selectPlayer.cButton_purchase_3);
		assertEquals(2, main.money_item);
		assertTrue(dialogMessage().contains("圣天使"));
		tap(MyCanvas.selectPlayer.cButton_back);
		assertFalse(SelectPlayer.isCharacter);
	}

	@Test
	public void profileOpensPetSlotsTheLockedSlotTheShopAndGoesBack() throws Exception {
		toMainMenu();
		tap(MyCanvas.mainUI.cButton_profile);
		assertTrue(PlayerInfo.isPlayerInfo);
		frame();
		// Slot 1 opens pet select, and its down button closes it again.
		tap(MyCanvas.playerInfo.cButton_bp_1);
		assertTrue(SelectBPlayer.isSelectBPlayer);
		frame();
		tap(MyCanvas.selectBplayer.cButton_down);
		assertFalse(SelectBPlayer.isSelectBPlayer);
		// Slot 2 is locked with default data, so no pet select opens and an AlertDialog shows the
		// info_bplayer_position text instead.
		tap(MyCanvas.playerInfo.cButton_bp_2);
		assertFalse(SelectBPlayer.isSelectBPlayer);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.info_bplayer_position), dialogMessage());
		dialog.dismiss();
		// The shop replaces the profile, and its back button returns to the profile rather than
		// the main menu.
		tap(MyCanvas.playerInfo.cButton_shop);
		assertTrue(ShopButton.isShop);
		assertFalse(PlayerInfo.isPlayerInfo);
		frame();
		tap(MyCanvas.shopButton.cButton_back);
		assertTrue(PlayerInfo.isPlayerInfo);
		tap(MyCanvas.playerInfo.cButton_back);
		assertFalse(PlayerInfo.isPlayerInfo);
		assertTrue(MainUI.isMainUI);
		frame();
	}

	@Test
	public void aPetIsEquippedIntoASlotAndTakenOff() throws Exception {
		relaunchWithSave(() -> {
			// Marks pets as owned and adds pet 3, so pet select has a button for it.
			main.flyData.noneBPlayer = false;
			main.flyData.has_all_bplayers.put(3, 3);
		});
		tap(MyCanvas.mainUI.cButton_profile);
		frame();
		tap(MyCanvas.playerInfo.cButton_bp_1);
		frames(2);
		// Picking pet 3 stores id 3 in slot 1 and sets its select type to 0.
		tap(SelectBPlayer.select_bps.get(3));
		assertEquals(3, main.flyData.isBP_1);
		assertEquals(Integer.valueOf(0), SelectBPlayer.select_bps_type.get(3));
		assertFalse(SelectBPlayer.isSelectBPlayer);
		frame();
		tap(MyCanvas.playerInfo.cButton_bp_1);
		frames(2);
		// Unequipping empties slot 1, restores type 3 for the pet and puts the empty-slot image
		// back on the slot button.
		tap(MyCanvas.selectBplayer.cButton_not_select);
		assertEquals(0, main.flyData.isBP_1);
		assertEquals(Integer.valueOf(3), SelectBPlayer.select_bps_type.get(3));
		assertEquals(MyCanvas.playerInfo.img_bp_position, MyCanvas.playerInfo.cButton_bp_1.img);
		frame();
	}
}
