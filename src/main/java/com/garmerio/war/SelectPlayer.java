/*
 * Builds and draws the player-select screen. It shows up to three player rows, stacked and
 * centered. Each row is either a selectable button with a level badge and a preview of that
 * player's bullet pattern, or a locked image with a purchase button. init loads images and creates
 * the buttons, choosing each row by main.flyData.player_2 and player_3; refresh rebuilds all three
 * previews while isRefresh is set; paint draws using the positions init computed; close releases
 * what the current flags select. Each preview is made by initBulletVector, which fills the static
 * bullet_Objs and the fields obj_w, obj_h and top_y that ImageUtil.mergeBitmap then reads, so
 * clear, build and merge must run in that order for each player.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.ui.ClickUpButton;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayer {
	public ClickUpButton cButton_back;
	public ClickUpButton cButton_player1;
	public ClickUpButton cButton_player2;
	public ClickUpButton cButton_player3;
	public ClickUpButton cButton_purchase_2;
	public ClickUpButton cButton_purchase_3;

	private Bitmap img_word_select_player;
	private Bitmap img_num;
	private Bitmap img_word_lv;
	private Bitmap img_cur_lv;

	private Bitmap img_bullet_1;
	public Bitmap img_bullet_2;
	public Bitmap img_bullet_3;
	public Bitmap img_player2;
	public Bitmap img_player3;
	/**
	 * Width and height of the bounding box of the last layout built by initBulletVector; every
	 * call overwrites them, so they describe only the player built most recently.
	 */
	public int obj_w, obj_h;
	/**
	 * Smallest y among the laid-out bullet images, passed to mergeBitmap together with obj_w and
	 * obj_h.
	 */
	public float top_y;
	/**
	 * Left x shared by every row; it is set when the player-1 button is first created, so rows two
	 * and three and the locked images line up with it.
	 */
	public int side_x;
	private int side_y;
	// 是否加载角色信息
	public static boolean isCharacter = false;
	public static boolean isRefresh = true;// 每次进飞机选择场景就刷新一下等级
	/**
	 * Scratch list of bullet images for one player, shared by all instances; initBulletVector only
	 * appends to it, so every caller clears it first.
	 */
	public static Vector<GameObject> bullet_Objs;

	static {
		bullet_Objs = new Vector<GameObject>();
	}

	public SelectPlayer() {
		init();
	}

	public void init() {
		img_word_select_player = ResourceManager
				.getNoCahce("img/word_select_player.png");
		img_num = ResourceManager.getNoCahceNum("img/num.png");
		img_word_lv = ResourceManager.getNoCahce("img/word_lv.png");
		img_cur_lv = ResourceManager.getNoCahce("img/base_player_lv.png");
		// 画机身
		bullet_Objs.clear();
		initBulletVector(1);
		img_bullet_1 = ImageUtil.mergeBitmap(main.flyData.img_base, bullet_Objs,
				obj_w, obj_h, top_y);
		img_bullet_1 = main.flyData.scaleImgBullet(img_bullet_1);
		// Buttons are created only when null, so a repeated init reloads images but keeps the
		// positions computed the first time.
		if (cButton_player1 == null) {
			// 1p
			Bitmap img = ResourceManager
					.getNoCahce("img/purchase_player_1_2.png");
			cButton_player1 = new ClickUpButton();
			cButton_player1.setImage(img);
			// Centers the button horizontally; side_y centers a stack of three button heights plus
			// two 10-pixel gaps. For example, with CH 800 and button height 200: (800 - 600 - 20)
			// >> 1 = 90.
			side_x = (Constant.CW - cButton_player1.getW()) >> 1;
			side_y = (Constant.CH - cButton_player1.getH() * 3 - 20) >> 1;
			cButton_player1.setPos(side_x, side_y);
		}
		if (cButton_back == null) {
			// 返回
			Bitmap img = ResourceManager.getNoCahce("img/back_button.png");
			cButton_back = new ClickUpButton();
			cButton_back.setImage(img);
			cButton_back.setPos(5, 5);
		}

		if (main.flyData.player_2) {
			// 画机身
			bullet_Objs.clear();
			initBulletVector(2);
			img_bullet_2 = ImageUtil.mergeBitmap(main.flyData.img_base,
					bullet_Objs, obj_w, obj_h, top_y);
			img_bullet_2 = main.flyData.scaleImgBullet(img_bullet_2);
			if (cButton_player2 == null) {
				// 2p
				Bitmap img = ResourceManager
						.getNoCahce("img/purchase_player_2_2.png");
				cButton_player2 = new ClickUpButton();
				cButton_player2.setImage(img);
				// Row two sits one button height plus a 10-pixel gap below row one.
				cButton_player2.setPos(side_x, cButton_player1.y
						+ cButton_player1.getH() + 10);
			}
		} else {
			img_player2 = ResourceManager
					.getNoCahce("img/purchase_player_2_1.png");
			if (cButton_purchase_2 == null) {
				Bitmap img = ResourceManager
						.getNoCahce("img/purchase_player2_button.png");
				cButton_purchase_2 = new ClickUpButton();
				cButton_purchase_2.setImage(img);
				// Right-aligns the purchase button 5 pixels inside the locked image and centers it
				// vertically on that image, which paint draws at row two.
				cButton_purchase_2.setPos(side_x - 5 + img_player2.getWidth()
						- cButton_purchase_2.getW(), cButton_player1.y
						+ cButton_player1.getH() + 10
						+ ((img_player2.getHeight() - cButton_purchase_2.getH()) >> 1));
			}
		}
		if (main.flyData.player_3) {
			// 画机身
			bullet_Objs.clear();
			initBulletVector(3);
			img_bullet_3 = ImageUtil.mergeBitmap(main.flyData.img_base,
					bullet_Objs, obj_w, obj_h, top_y);
			img_bullet_3 = main.flyData.scaleImgBullet(img_bullet_3);
			if (cButton_player3 == null) {
				Bitmap img = ResourceManager
						.getNoCahce("img/purchase_player_3_2.png");
				cButton_player3 = new ClickUpButton();
				cButton_player3.setImage(img);
				// Row three is two steps of button height plus gap below row one; with height 200,
				// y = p1.y + 420.
				cButton_player3.setPos(side_x, cButton_player1.y
						+ ((cButton_player1.getH() + 10) << 1));
			}
		} else {
			img_player3 = ResourceManager
					.getNoCahce("img/purchase_player_3_1.png");
			if (cButton_purchase_3 == null) {
				Bitmap img = ResourceManager
						.getNoCahce("img/purchase_player3_button.png");
				cButton_purchase_3 = new ClickUpButton();
				cButton_purchase_3.setImage(img);
				cButton_purchase_3.setPos(side_x - 5 + img_player3.getWidth()
						- cButton_purchase_3.getW(), cButton_player1.y
						+ ((cButton_player1.getH() + 10) << 1)
						+ ((img_player3.getHeight() - cButton_purchase_3.getH()) >> 1));
			}
		}
	}

	/**
	 * Lays out the bullet images for player_type at that player's current level and records their
	 * bounding box. The level selects entry level - 1 of the JSON array. Its bullet_type string
	 * gives one image per character, in left-to-right order, named img/bullet_<type>_<char>.png.
	 */
	public void initBulletVector(final int player_type) {
		final String bullet_json = ResourceManager
				.readFromAssets("game/action.json");
		try {
			JSONArray bullet_array = new JSONArray(bullet_json);
			if (bullet_array.length() > 0) {
				// player_lvs is keyed by player number 1 to 3; a level of 0, or one beyond the
				// array length, selects no entry, and getJSONObject throws a JSONException.
				int player_level = main.flyData.player_lvs.get(player_type);
				JSONObject obj = bullet_array.getJSONObject(player_level - 1);
				String bullet_type = obj.getString("bullet_type");
				final int size = bullet_type.length();
				for (int i = 0; i < size; i++) {
					final StringBuffer sb = new StringBuffer();
					sb.append("img/bullet_").append(player_type).append("_")
							.append(bullet_type.charAt(i)).append(".png");
					final String img_name = sb.toString();
					final GameObject game_object = new GameObject();
					game_object.img = ResourceManager.getNoCahce(img_name);
					bullet_Objs.add(game_object);
				}

				String bullet_x, bullet_y;
				float offset_x, offset_y;
				GameObject l_obj, r_obj, c_obj;
				// Images pair up around the middle index. For n images, pair i (1 to n/2) reads
				// bullet_x<i> and bullet_y<i> as fractions of the images' sizes. offset_x and
				// offset_y accumulate those fractions of the left image, so each pair is placed
				// relative to the previous one.
				int center = size >> 1, i;
				// 从上往下画，以对称轴中心点为原点计算
				offset_x = offset_y = 0;
				// With an odd count, the middle image anchors the layout at y 0, and offset_x
				// starts at half its width. Example: three images of widths 20, 16 and 16 with
				// bullet_x1 0.5 give offset_x 10, left x = 16*0.5 + 10 = 18, and right x = 10 -
				// 0.5*16 = 2.
				if (size % 2 != 0) {
					// 中间一个要单独加，奇数
					c_obj = bullet_Objs.get(center);
					offset_x = c_obj.img.getWidth() / 2.0f;
					offset_y = 0;
					c_obj.x = offset_x;
					c_obj.y = offset_y;
					// 子弹位数大于1
					for (i = 1; i <= center; i++) {
						bullet_x = obj.getString("bullet_x" + i);
						bullet_y = obj.getString("bullet_y" + i);
						float b_x = Float.valueOf(bullet_x);
						// The coordinates are stored as strings and parsed here, so a non-numeric
						// value throws NumberFormatException, which the JSONException catch does
						// not cover.
						float b_y = Float.valueOf(bullet_y);
						/** 左 */
						l_obj = bullet_Objs.get(center - i);
						// 应该是左边这张图左上角坐标
						l_obj.x = l_obj.img.getWidth() * b_x + offset_x;
						l_obj.y = l_obj.img.getHeight() * b_y + offset_y;
						/** 右 */
						r_obj = bullet_Objs.get(center + i);
						// 应该是右边这张图右上角坐标
						r_obj.x = offset_x - (1 - b_x)
								* r_obj.img.getWidth();
						r_obj.y = r_obj.img.getHeight() * b_y + offset_y;
						offset_x += b_x * l_obj.img.getWidth();
						offset_y += b_y * l_obj.img.getHeight();
						
					}
				} else { // 偶数
					// 子弹位数大于1
					for (i = 1; i <= center; i++) {
						bullet_x = obj.getString("bullet_x" + i);
						bullet_y = obj.getString("bullet_y" + i);
						final float b_x = Float.valueOf(bullet_x);
						final float b_y = Float.valueOf(bullet_y);
						/** 左 */
						l_obj = bullet_Objs.get(center - i);
						// 应该是左边这张图左上角坐标
						l_obj.x = l_obj.img.getWidth() * b_x + offset_x;
						l_obj.y = l_obj.img.getHeight() * b_y + offset_y;
						/** 右 */
						r_obj = bullet_Objs.get(center + i - 1);
						// 应该是右边这张图右上角坐标
						r_obj.x = offset_x - (1 - b_x)
								* r_obj.img.getWidth();
						r_obj.y = r_obj.img.getHeight() * b_y + offset_y;
						offset_x += b_x * l_obj.img.getWidth();
						offset_y += b_y * l_obj.img.getHeight();
					}
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// 从上往下画
		final int size = bullet_Objs.size();
		final int center = size >> 1;
		GameObject l_obj, r_obj, cobj;
		cobj = bullet_Objs.get(center);
		top_y = cobj.y;
		float temp_h = cobj.y + cobj.img.getHeight();
		if (size % 2 != 0) {
			for (int i = 1; i <= center; i++) {
				final GameObject ll_obj = bullet_Objs.get(center - i);
				if (top_y > ll_obj.y)
					top_y = ll_obj.y;
				if (temp_h < ll_obj.y + ll_obj.img.getHeight())
					temp_h = ll_obj.y + ll_obj.img.getHeight();
			}
		} else {
			for (int i = 1; i <= center; i++) {
				final GameObject ll_obj = bullet_Objs.get(center - i);
				if (top_y > ll_obj.y)
					top_y = ll_obj.y;
				if (temp_h < ll_obj.y + ll_obj.img.getHeight())
					temp_h = ll_obj.y + ll_obj.img.getHeight();
			}
		}
		l_obj = bullet_Objs.get(0);
		r_obj = bullet_Objs.get(size - 1);
		// Width is the outer-left x plus the outer-right x plus that right image's width; in the
		// odd example above, 18 + 2 + 16 = 36. A single image uses just its own width.
		if (size == 1)
			obj_w = r_obj.img.getWidth();
		else
			obj_w = (int) (l_obj.x + r_obj.x + r_obj.img.getWidth());
		// Height runs from top_y to the lowest bottom edge. With the center at y 0 and height 30,
		// and a side image at y 6 and height 30, obj_h is 36 and top_y is 0.
		obj_h = (int) (temp_h - top_y);
	}// end 画机身

	/**
	 * Rebuilds all three bullet previews, owned or not, then clears isRefresh, so later calls do
	 * nothing until isRefresh is set true again.
	 */
	public void refresh() {
		// 进选择页面初始化数据
		if (isRefresh) {
			bullet_Objs.clear();
			initBulletVector(1);
			img_bullet_1 = ImageUtil.mergeBitmap(main.flyData.img_base,
					bullet_Objs, obj_w, obj_h, top_y);
			img_bullet_1 = main.flyData.scaleImgBullet(img_bullet_1);
			bullet_Objs.clear();
			initBulletVector(2);
			img_bullet_2 = ImageUtil.mergeBitmap(main.flyData.img_base,
					bullet_Objs, obj_w, obj_h, top_y);
			img_bullet_2 = main.flyData.scaleImgBullet(img_bullet_2);
			bullet_Objs.clear();
			initBulletVector(3);
			img_bullet_3 = ImageUtil.mergeBitmap(main.flyData.img_base,
					bullet_Objs, obj_w, obj_h, top_y);
			img_bullet_3 = main.flyData.scaleImgBullet(img_bullet_3);
			isRefresh = false;
		}
	}

	public void paint(Canvas c) {
		c.drawBitmap(img_word_select_player,
				Constant.CW - img_word_select_player.getWidth() - 5, 5, null);
		cButton_back.draw(c);
		cButton_player1.draw(c);
		c.drawBitmap(img_cur_lv, side_x - 5 + cButton_player1.getW()
				- img_cur_lv.getWidth(), cButton_player1.y
				+ ((cButton_player1.getH() - img_cur_lv.getHeight()) >> 1),
				null);
		// Centers the bullet preview horizontally on the level badge, which is right-aligned 5
		// pixels inside the button: x = right edge - (badge width + preview width) / 2.
		// Vertically, the preview is centered in the button.
		c.drawBitmap(img_bullet_1, side_x - 5 + cButton_player1.getW()
				- ((img_cur_lv.getWidth() + img_bullet_1.getWidth()) >> 1),
				cButton_player1.y
						+ ((cButton_player1.getH() - img_bullet_1.getHeight()) >> 1),
				null);
		// The Lv word and the number both end 4 pixels above the badge's bottom edge. Working the
		// two x formulas, the number starts exactly the word's width plus a fifth of img_num's
		// width to the right of the word's x.
		c.drawBitmap(img_word_lv, side_x - 5
				+ cButton_player1.getW()
				- (img_cur_lv.getWidth() + img_word_lv.getWidth() + img_num
						.getWidth() * 0.2f) / 2, cButton_player1.y
				+ ((cButton_player1.getH() + img_cur_lv.getHeight()) >> 1)
				- img_word_lv.getHeight() - 4, null);// 1p
		final int player_lv_1 = main.flyData.player_lvs.get(1);
		ImageUtil.drawNumChar(c, img_num, player_lv_1 + "", null, side_x
				- 5
				+ cButton_player1.getW()
				- (img_cur_lv.getWidth() - img_word_lv.getWidth() - img_num
						.getWidth() * 0.2f) / 2, cButton_player1.y
				+ ((cButton_player1.getH() + img_cur_lv.getHeight()) >> 1)
				- img_num.getHeight() - 4, 255, false, true);
		// 1p over
		if (main.flyData.player_2) {
			// If player_2 is owned but init has not yet created its button, the whole row is
			// skipped.
			if (cButton_player2 != null) {
				cButton_player2.draw(c);
				c.drawBitmap(img_cur_lv, side_x - 5 + cButton_player2.getW()
						- img_cur_lv.getWidth(), cButton_player2.y
						+ ((cButton_player2.getH() - img_cur_lv.getHeight()) >> 1),
						null);
				c.drawBitmap(img_bullet_2,
						side_x - 5
								+ cButton_player2.getW()
								- ((img_cur_lv.getWidth() + img_bullet_2
										.getWidth()) >> 1), cButton_player2.y
								+ ((cButton_player2.getH() - img_bullet_2
										.getHeight()) >> 1), null);
				c.drawBitmap(img_word_lv, side_x - 5
						+ cButton_player2.getW()
						- (img_cur_lv.getWidth() + img_word_lv.getWidth() + img_num
								.getWidth() * 0.2f) / 2, cButton_player2.y
						+ ((cButton_player2.getH() + img_cur_lv.getHeight()) >> 1)
						- img_word_lv.getHeight() - 4, null);// 2p
				final int player_lv_2 = main.flyData.player_lvs.get(2);
				ImageUtil.drawNumChar(c, img_num, player_lv_2 + "", null,
						side_x
								- 5
								+ cButton_player2.getW()
								- (img_cur_lv.getWidth() - img_word_lv.getWidth() - img_num
										.getWidth() * 0.2f) / 2,
						cButton_player2.y
								+ ((cButton_player2.getH() + img_cur_lv
										.getHeight()) >> 1) - img_num.getHeight()
								- 4, 255, false, true);
				// 2p over
			}
		} else {
			// Locked row: the image sits where the row-two button would be, with the purchase
			// button laid over it at the position init computed.
			if (img_player2 != null && cButton_purchase_2 != null) {
				c.drawBitmap(img_player2, side_x,
						cButton_player1.y + cButton_player1.getH() + 10, null);
				cButton_purchase_2.draw(c);
			}
		}
		// 第三架

		if (main.flyData.player_3) {
			if (cButton_player3 != null) {
				cButton_player3.draw(c);
				c.drawBitmap(img_cur_lv, side_x - 5 + cButton_player3.getW()
						- img_cur_lv.getWidth(), cButton_player3.y
						+ ((cButton_player3.getH() - img_cur_lv.getHeight()) >> 1),
						null);
				c.drawBitmap(img_bullet_3,
						side_x
								- 5
								+ cButton_player3.getW()
								- ((img_cur_lv.getWidth() + img_bullet_3
										.getWidth()) >> 1), cButton_player3.y
								+ ((cButton_player3.getH() - img_bullet_3
										.getHeight()) >> 1), null);
				c.drawBitmap(img_word_lv, side_x - 5
						+ cButton_player3.getW()
						- (img_cur_lv.getWidth() + img_word_lv.getWidth() + img_num
								.getWidth() * 0.2f) / 2, cButton_player3.y
						+ ((cButton_player3.getH() + img_cur_lv.getHeight()) >> 1)
						- img_word_lv.getHeight() - 4, null);// 3p
				final int player_lv_3 = main.flyData.player_lvs.get(3);
				ImageUtil.drawNumChar(c, img_num, player_lv_3 + "", null,
						side_x
								- 5
								+ cButton_player3.getW()
								- (img_cur_lv.getWidth() - img_word_lv.getWidth() - img_num
										.getWidth() * 0.2f) / 2,
						cButton_player3.y
								+ ((cButton_player3.getH() + img_cur_lv
										.getHeight()) >> 1) - img_num.getHeight()
								- 4, 255, false, true);
				// 3p over
			}
		} else {
			if (img_player3 != null && cButton_purchase_3 != null) {
				c.drawBitmap(img_player3, side_x, cButton_player1.y
						+ ((cButton_player1.getH() + 10) << 1), null);
				cButton_purchase_3.draw(c);
			}
		}
	}

	/**
	 * Recycles the bitmaps and closes the buttons. The ownership flags at the time of this call,
	 * not at the time of init, decide which row-two and row-three set is released. paint must not
	 * run again until init has reloaded the fields nulled here.
	 */
	public void close() {
		img_word_select_player.recycle();
		img_num.recycle();
		img_word_lv.recycle();
		img_cur_lv.recycle();
		img_word_select_player = null;
		img_num = null;
		img_word_lv = null;
		img_cur_lv = null;

		cButton_back.close();
		cButton_back = null;

		img_bullet_1.recycle();
		img_bullet_1 = null;
		cButton_player1.close();
		cButton_player1 = null;

		if (main.flyData.player_2) {
			img_bullet_2.recycle();
			img_bullet_2 = null;
			cButton_player2.close();
			cButton_player2 = null;
		} else {
			img_player2.recycle();
			img_player2 = null;
			cButton_purchase_2.close();
			cButton_purchase_2 = null;
		}
		if (main.flyData.player_3) {
			img_bullet_3.recycle();
			img_bullet_3 = null;
			cButton_player3.close();
			cButton_player3 = null;
		} else {
			img_player3.recycle();
			img_player3 = null;
			cButton_purchase_3.close();
			cButton_purchase_3 = null;
		}
	}
}
