/*
 * Builds and draws a centred selection panel with up to four entries taken from
 * main.flyData.has_all_bplayers, laid out in a three-column grid after a not-select button and
 * above a done button. init loads images, computes the grid origin and fills the shared static
 * maps keyed 1 to 4; refresh re-places entries, paint draws them, and close recycles everything
 * and empties the maps. An entry whose type matches isBP_1 or isBP_2 is stored as type 0 and shown
 * as a plain image, others as a button with a level caption and experience bar. When noneBPlayer
 * is set, only an info image and the done button appear. init must run before refresh, paint or
 * close.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.ui.ClickUpButton;

import java.util.HashMap;

public class SelectBPlayer {
	public int x;
	public int y;
	public Bitmap img_info_bp;

	public ClickUpButton cButton_not_select, cButton_down;

	private Bitmap img_num, img_base, img_word_select_bp, img_word_lv,
			img_bp_lv0, img_bp_lv1;

	/**
	 * Static maps keyed by slot 1 to 4 are shared by every instance; close removes those keys so a
	 * later init starts from empty maps.
	 */
	public static HashMap<Integer, GameObject> base_bps = new HashMap<Integer, GameObject>();
	public static HashMap<Integer, ClickUpButton> select_bps = new HashMap<Integer, ClickUpButton>();
	public static HashMap<Integer, Integer> select_bps_type = new HashMap<Integer, Integer>();
	private int side, side_x, side_y;

	public static boolean isSelectBPlayer = false;

	public SelectBPlayer() {
		init();
	}

	public void init() {
		img_base = ResourceManager
				.getNoCahce("img/base_select_bp.png");
		img_word_select_bp = ResourceManager
				.getNoCahce("img/word_select_bp.png");
		img_num = ResourceManager.getNoCahceNum("img/num.png");
		img_word_lv = ResourceManager.getNoCahce("img/word_lv.png");
		img_bp_lv0 = ResourceManager.getNoCahce("img/bplayer_lv_0.png");
		img_bp_lv1 = ResourceManager.getNoCahce("img/bplayer_lv_1.png");

		if (cButton_not_select == null) {
			Bitmap img_not_select = ResourceManager
					.getNoCahce("img/not_select_bp.png");
			cButton_not_select = new ClickUpButton();
			cButton_not_select.setImage(img_not_select);
			// Margin that centres three button widths plus two 4-pixel gaps inside the panel; for
			// a panel 300 wide and buttons 90 wide this is (300 - 270 - 8) >> 1 = 11.
			side = (img_base.getWidth() - cButton_not_select.getW() * 3
					- 2 * 4) >> 1;

			// Grid origin: the centred panel's left edge plus the margin, and below the title word
			// with a margin above and below it. This origin is slot 0, which the not-select button
			// takes.
			side_x = side + ((Constant.CW - img_base.getWidth()) >> 1);
			side_y = side + ((Constant.CH - img_base.getHeight()) >> 1)
					+ img_word_select_bp.getHeight() + side;

			cButton_not_select.setPos(side_x, side_y);
		}

		// Entries matching either isBP_1 or isBP_2 are stored as 0 so paint and refresh show them
		// as plain images instead of buttons; all others keep their raw type, including -1.
		for (int i = 1; i <= 4; i++) {
			int type = main.flyData.has_all_bplayers.get(i);
			if (type != main.flyData.isBP_1 && type != main.flyData.isBP_2) {
				select_bps_type.put(i, type);
			} else {
				select_bps_type.put(i, 0);
			}
		}
		if (!main.flyData.noneBPlayer) {
			int num = 1;
			int space = 4;
			for (int i = 1; i <= 4; i++) {
				int season = main.flyData.has_all_bplayers.get(i);
				// Each entry that is not -1 gets both a plain image and a button at the same
				// position, so either can be shown later depending on its stored type.
				if (season != -1) {
					Bitmap img_base_bp = ResourceManager
							.getNoCahce("img/base_bplayer_" + season + ".png");
					GameObject go = new GameObject();
					go.img = img_base_bp;
					Bitmap img_select_bp = ResourceManager
							.getNoCahce("img/select_bplayer_" + season + ".png");
					ClickUpButton select_bp = new ClickUpButton();
					select_bp.setImage(img_select_bp);

					// Slot num fills a three-column grid starting at slot 1: slot 1 is column 1
					// row 0, slot 2 is column 2 row 0, slot 3 is column 0 row 1, slot 4 is column
					// 1 row 1.
					x = side_x + num % 3 * (select_bp.getW() + space);
					y = side_y + num / 3 * (select_bp.getH() + space);

					go.x = x;
					go.y = y;

					select_bp.setPos(x, y);

					base_bps.put(i, go);
					select_bps.put(i, select_bp);
					num++;
				}
			}
		} else {
			img_info_bp = ResourceManager.getNoCahce("img/bplayer_info.png");
		}

		if (cButton_down == null) {
			Bitmap img_down = ResourceManager.getNoCahce("img/done_button.png");
			cButton_down = new ClickUpButton();
			cButton_down.setImage(img_down);
			// Bottom edge of the centred panel; the done button is centred horizontally and sits
			// one and a half of its own heights above that edge.
			int next_y = ((Constant.CH + img_base.getHeight()) >> 1);
			cButton_down.setPos((Constant.CW - cButton_down.getW()) >> 1,
					next_y - (cButton_down.getH() * 3 >> 1));
		}
	}

	/**
	 * Re-lays out entries after select_bps_type changes, packing those not -1 into consecutive
	 * slots; type 0 entries use the plain image's size for spacing, others the button's size.
	 */
	public void refresh() {
		int num = 1;
		int space = 4;

		if (!main.flyData.noneBPlayer) {
			for (int i = 1; i <= 4; i++) {
				int season = select_bps_type.get(i);
				if (season == -1) {
					continue;
				}
				if (season != 0) {
					ClickUpButton select_bp = select_bps.get(i);

					x = side_x + num % 3 * (select_bp.getW() + space);
					y = side_y + num / 3 * (select_bp.getH() + space);

					select_bp.setPos(x, y);
				} else {
					GameObject go = base_bps.get(i);
					go.x = side_x + num % 3 * (go.img.getWidth() + space);
					go.y = side_y + num / 3 * (go.img.getHeight() + space);
				}
				num++;
			}
		}
	}

	public void paint(Canvas canvas) {
		canvas.drawBitmap(img_base, (Constant.CW - img_base.getWidth()) >> 1,
				(Constant.CH - img_base.getHeight()) >> 1, null);

		if (!main.flyData.noneBPlayer) {
			canvas.drawBitmap(img_word_select_bp,
					(Constant.CW - img_word_select_bp.getWidth()) >> 1,
					side + ((Constant.CH - img_base.getHeight()) >> 1), null);

			cButton_not_select.draw(canvas);
			for (int i = 1; i <= 4; i++) {
				int season = select_bps_type.get(i);
				if (season == -1) {
					continue;
				}
				if (season != 0) {
					ClickUpButton select_bp = select_bps.get(i);
					select_bp.draw(canvas);
					// The level caption and bar are drawn only when flyData holds a level record
					// for this type.
					BPLV bLv = main.flyData.bp_lvs.get(season);
					if (bLv != null) {
						// Word and number are centred as a pair on the button: the word starts
						// left of centre by half their combined width, taken as the word width
						// plus a fifth of the digit strip, and the number starts right of centre
						// by the same half.
						canvas.drawBitmap(img_word_lv, select_bp.x
								+ (select_bp.getW() - img_num.getWidth()*0.2f
										- img_word_lv.getWidth()) / 2, select_bp.y
								+ select_bp.getH() - img_bp_lv0.getHeight()
								- img_word_lv.getHeight(), null);
						ImageUtil.drawNumChar(canvas, img_num, bLv.bp_lv + "",
								null, select_bp.x
								+ (select_bp.getW() + img_num.getWidth()*0.2f + img_word_lv
										.getWidth()) / 2, select_bp.y
								+ select_bp.getH() - img_bp_lv0.getHeight()
								- img_num.getHeight(), 255, false, true);
						// experience bar width proportional to current experience
						long bar_w = (bLv.bp_exp_last * img_bp_lv1.getWidth())
								/ bLv.bp_exp_max;
						int x = select_bp.x
								+ ((select_bp.getW() - img_bp_lv0.getWidth()) >> 1);
						canvas.drawBitmap(img_bp_lv0, x, select_bp.y
								+ select_bp.getH() - img_bp_lv0.getHeight(), null);
						// The empty bar is drawn first, then the clip limits the full bar to bar_w
						// pixels, e.g. 30 of 120 experience on a 100-pixel bar shows 25 pixels;
						// save and restore keep the clip from affecting later draws.
						canvas.save();
						canvas.clipRect(x, select_bp.y + select_bp.getH()
								- img_bp_lv0.getHeight(), x + bar_w,
								select_bp.y + select_bp.getH());
						canvas.drawBitmap(img_bp_lv1, x, select_bp.y
								+ select_bp.getH() - img_bp_lv1.getHeight(),
								null);
						canvas.restore();
					}

				} else {
					GameObject go = base_bps.get(i);
					canvas.drawBitmap(go.img, go.x, go.y, null);
				}
			}
		} else {
			// With no entries only the info image is shown, placed a fifth of its own height below
			// the panel's top edge.
			canvas.drawBitmap(img_info_bp,
					(Constant.CW - img_info_bp.getWidth()) >> 1, ((Constant.CH - img_base
							.getHeight()) >> 1) + img_info_bp.getHeight()/5, null);
		}
		cButton_down.draw(canvas);
	}

	/**
	 * Recycles every bitmap and button, so paint cannot run again until init does; the buttons are
	 * nulled so init rebuilds them. Entry widgets exist only for types that are not -1, so only
	 * those are closed, but keys 1 to 4 are removed regardless.
	 */
	public void close() {
		img_base.recycle();
		img_word_select_bp.recycle();
		img_num.recycle();
		img_word_lv.recycle();
		img_bp_lv0.recycle();
		img_bp_lv1.recycle();
		img_base = null;
		img_word_select_bp = null;
		img_num = null;
		img_word_lv = null;
		img_bp_lv0 = null;
		img_bp_lv1 = null;
		if (img_info_bp != null) {
			img_info_bp.recycle();
			img_info_bp = null;
		}

		cButton_not_select.close();
		cButton_down.close();

		cButton_not_select = null;
		cButton_down = null;

		if (!main.flyData.noneBPlayer) {
			for (int i = 1; i <= 4; i++) {
				int season = select_bps_type.get(i);
				if (season != -1) {
					ClickUpButton select_bp = select_bps.get(i);
					select_bp.close();

					GameObject go = base_bps.get(i);
					go.img.recycle();
					go.img = null;
				}
				select_bps.remove(i);
				base_bps.remove(i);
			}
		}
		select_bps_type.clear();
	}
}
