/*
 * Spawns, moves, collects and draws the coins, gems and power-ups that drop during play, all kept
 * in the static items list. One template instance holds the bitmaps that init loads, so init must
 * run before any clone. clone builds each new drop from that template with a random type and
 * launch speed, and the drop shares the template's bitmaps. refresh moves every drop, pulls it
 * toward the player when a magnet is on, applies the pickup on contact with the player's rectangle
 * and discards drops that pass the bottom. paintAll draws what remains, and gemBox raises the
 * static isGem flag around its clones to force red gems.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;

import java.util.Vector;

public class Item {
	/**
	 * Type codes stored in type: itemType picks one, clone maps it to a bitmap, refresh maps it to
	 * a reward and paint maps it to a spin style.
	 */
	private static byte ITEM_COIN = 1;// 金币
	private static byte ITEM_GEM_RED = 2;// 红宝石
	private static byte ITEM_GEM_GREEN = 3;// 绿宝石

	private static byte ITEM_GEM_BLUE = 4; // 蓝宝石
	private static byte ITEM_MAGNET = 5;// 磁铁
	private static byte ITEM_DUAL_SHOT = 6;// 双枪
	private static byte ITEM_INVINCIBLE = 7;// 无敌

	/**
	 * Shared list of live drops; refresh walks it backwards so that removing index i never skips
	 * an unvisited item.
	 */
	public static Vector<Item> items = new Vector<Item>();

	/**
	 * Multiplied by elapsed milliseconds in move, so the fall speeds up with age: a launch of
	 * speed_y = -10 * SPEED_Y is cancelled by the term 0.03 * t * SPEED_Y at t of about 333 ms,
	 * after which the drop heads down.
	 */
	private float gravity = 0.03f;

	public float x;
	public float y;
	public long init_item_time;

	private byte type;

	private float speed_x;
	private float speed_y;

	private float rotation = 0;

	private Bitmap img_item;// 道具图片
	private Bitmap img_item_coin;// 金币
	private Bitmap img_item_gem_red;// 红宝石
	private Bitmap img_item_gem_green;// 绿宝石
	private Bitmap img_item_gem_blue;// 蓝宝石

	private Bitmap img_item_magnet; // 磁铁图片
	private Bitmap img_item_dualshot;// 双枪
	private Bitmap img_item_invincible;// 无敌功能

	/**
	 * Taken from the coin bitmap and used as the pickup box for every type.
	 */
	private static int img_item_w;
	private static int img_item_h;
	private long drop_time;

	/**
	 * Gold granted per pickup, scaled by gold_multiple; a multiple of 2 gives coin 2, red 10,
	 * green 20 and blue 30.
	 */
	private static int GOLD_P;
	private static int GEM_RED_P;
	private static int GEM_GREEN_P;
	private static int GEM_BLUE_P;

	/**
	 * Once true, refresh steers the drop straight at the player each frame and no longer calls
	 * move.
	 */
	private boolean magnet_around = false;
	/**
	 * Read by itemType; gemBox sets it true only for the length of its loop.
	 */
	private static boolean isGem = false; 

	/**
	 * Loads the bitmaps on the instance used as the clone template and sets the static gold values
	 * from the current gold_multiple.
	 */
	public void init() {
		GOLD_P = main.flyData.gold_multiple * 1;
		GEM_RED_P = main.flyData.gold_multiple * 5;
		GEM_GREEN_P = main.flyData.gold_multiple * 10;
		GEM_BLUE_P = main.flyData.gold_multiple * 15;

		img_item_coin = ResourceManager.getNoCahce("img/item_coin.png");

		img_item_gem_red = ResourceManager.getNoCahce("img/item_gem_01.png");
		img_item_gem_green = ResourceManager.getNoCahce("img/item_gem_02.png");
		img_item_gem_blue = ResourceManager.getNoCahce("img/item_gem_03.png");

		img_item_magnet = ResourceManager.getNoCahce("img/item_magnet.png");

		img_item_dualshot = ResourceManager.getNoCahce("img/item_dualshot.png");

		img_item_invincible = ResourceManager.getNoCahce("img/item_invincible.png");

		img_item_w = img_item_coin.getWidth();
		img_item_h = img_item_coin.getHeight();
	}

	/**
	 * Each successful roll overwrites the one before, so later and rarer types win: coin by
	 * default, then rolls of 0.05 red, 0.03 green, 0.02 blue and 0.008 magnet, then power-ups
	 * chosen by player state.
	 */
	private void itemType(Item item) {
		item.speed_x = Rand.getRnd(-3, 3) * Constant.SPEED_X;
		item.speed_y = -10 * Constant.SPEED_Y;

		// Gem burst: always red, with a wider sideways spread and a random, stronger upward
		// launch.
		if(isGem) {
			item.type = ITEM_GEM_RED;
			item.speed_x = Rand.getRnd(-6, 6) * Constant.SPEED_X;
			item.speed_y = Rand.getRnd( -15, -10) * Constant.SPEED_Y;
		}else {
			item.type = ITEM_COIN;
			if (Rand.isSuccess(0.05f)) {
				item.type = ITEM_GEM_RED;
			}
			if (Rand.isSuccess(0.03f)) {
				item.type = ITEM_GEM_GREEN;
			}
			if (Rand.isSuccess(0.02f)) {
				item.type = ITEM_GEM_BLUE;
			}

			if (Rand.isSuccess(0.008f)) {
				item.type = ITEM_MAGNET;
			}

			// Invincible is offered only with dual shot and no booster, dual shot only with
			// booster and no dual shot, both when neither is active, and neither when both are.
			if (!Player.isBooster && Bullet.isDualShot) {
				if (Rand.isSuccess(0.008f)) {
					item.type = ITEM_INVINCIBLE;// 无敌功能
				}
			} else if (Player.isBooster && !Bullet.isDualShot) {
				if (Rand.isSuccess(0.005f)) {
					item.type = ITEM_DUAL_SHOT;// 双枪
				}
			} else if (!Player.isBooster && !Bullet.isDualShot) {
				if (Rand.isSuccess(0.005f)) {
					item.type = ITEM_DUAL_SHOT;
				}

				if (Rand.isSuccess(0.008f)) {
					item.type = ITEM_INVINCIBLE;
				}
			}
		}
	}

	/**
	 * Returns a fresh drop rather than a copy: type and speed are rolled anew, the bitmap comes
	 * from this instance's set, and the caller must set x and y.
	 */
	@Override
	public Item clone() {
		Item item = new Item();
		item.magnet_around = magnet_around;
		itemType(item);
		item.init_item_time = System.currentTimeMillis();
		if (item.type == ITEM_COIN) {
			item.img_item = img_item_coin;
		} else if (item.type == ITEM_GEM_RED) {
			item.img_item = img_item_gem_red;
		} else if (item.type == ITEM_GEM_GREEN) {
			item.img_item = img_item_gem_green;
		} else if (item.type == ITEM_GEM_BLUE) {
			item.img_item = img_item_gem_blue;
		} else if (item.type == ITEM_MAGNET) {
			item.img_item = img_item_magnet;
		} else if (item.type == ITEM_DUAL_SHOT) {
			item.img_item = img_item_dualshot;
		} else if (item.type == ITEM_INVINCIBLE) {
			item.img_item = img_item_invincible;
		}
		return item;
	}

	/**
	 * Advances by the launch speed plus the gravity term and clamps x so the bitmap stays between
	 * 0 and CW minus its width; y is not clamped.
	 */
	public void move() {
		drop_time = System.currentTimeMillis() - init_item_time;
		x += (speed_x);
		y += (speed_y) + (Constant.SPEED_Y * gravity * drop_time);

		if (x <= 0) {
			x = 0;
		} else if (x >= Constant.CW - img_item.getWidth()) {
			x = Constant.CW - img_item.getWidth();
		}
	}

	public static void refresh() {
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			// Moves a fixed step of 20 * SPEED along the unit vector toward the player's centre,
			// whatever the distance; a player 100 px straight to the right gives mx = 20 * SPEED_X
			// and my = 0.
			if (item.magnet_around) {
				// 朝玩家中心方向移动
				double distance = Math
						.sqrt(Math.pow(
								(MyCanvas.player.img_player_w_center - item.x),
								2)
								+ Math.pow(
										(MyCanvas.player.img_player_h_center - item.y),
										2));
				double mx = (Constant.SPEED_X * 20 * ((MyCanvas.player.img_player_w_center - item.x) / distance));
				double my = (Constant.SPEED_Y * 20 * ((MyCanvas.player.img_player_h_center - item.y) / distance));
				item.x += mx;
				item.y += my;
			} else {
				item.move();
				// While the magnet is open, a drop within half the screen width of the player's
				// centre is captured for good.
				if (MyCanvas.player.isOpenMagnet()) {
					if (MathUtil
							.InCircle(item.x, item.y,
									MyCanvas.player.img_player_w_center,
									MyCanvas.player.img_player_h_center,
									Constant.CW >> 1)) {
						item.magnet_around = true;
					}
				}
			}

			// Contact test against the player's rectangle, using the coin-sized box.
			if (MathUtil.RectCollision(item.x, item.y, img_item_w, img_item_h,
					MyCanvas.player.player_rect_x,
					MyCanvas.player.player_rect_y,
					MyCanvas.player.img_player_rect_w,
					MyCanvas.player.img_player_rect_h)) {
				// During isFlyAgain a touched drop gives nothing, but it is still removed below.
				if (!Player.isFlyAgain) {
					if (item.type == ITEM_COIN) {
						Sounds.getCoin();
						Partical
								.initPartical(MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_rect_h,0, 0, 0, 5, 5);
						// 获取的分数
						main.flyData.gold += GOLD_P;
					} else if (item.type == ITEM_GEM_RED) {
						Sounds.getGem();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 6, 6);
						// 获取的分数
						main.flyData.gold += GEM_RED_P;
					} else if (item.type == ITEM_GEM_GREEN) {
						Sounds.getGem();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 6, 6);
						// 获取的分数
						main.flyData.gold += GEM_GREEN_P;
					} else if (item.type == ITEM_GEM_BLUE) {
						Sounds.getGem();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 6, 6);
						// 获取的分数
						main.flyData.gold += GEM_BLUE_P;
					} else if (item.type == ITEM_MAGNET) {
						Sounds.getItem();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 7, 7);
						// The second burst plays only when the magnet was off before this pickup.
						if (!MyCanvas.player.isOpenMagnet()) {
							Partical.initPartical(
									MyCanvas.player.img_player_w_center,
									MyCanvas.player.img_player_h_center, 0, 0,
									0, 13, 13);
						}
						MyCanvas.player.openMagnet();
					} else if (item.type == ITEM_DUAL_SHOT) {
						Sounds.getItem();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 7, 7);
						// Switches the bullet type and stamps the time the dual shot began.
						Bullet.type = Bullet.DUAL_SHOT;
						Bullet.change_dual_time = System.currentTimeMillis();
					} else if (item.type == ITEM_INVINCIBLE) {
						// Clears every meteor, then starts a booster through Player.Booster.
						MyCanvas.meteo.removeMeteos();
						Partical
								.initPartical(
										MyCanvas.player.img_player_w_center,
										MyCanvas.player.y
												- MyCanvas.player.img_player_body
														.getHeight() / 6, 0, 0,
										0, 7, 7);
						Player.Booster(Constant.HF_TIME_2000, Constant.HF_SPEED_5, true);
					}
				}
				items.remove(i);
			} else if (item.y > Constant.CH) {
				items.remove(i);
			}
		}
	}

	/**
	 * Coins and invincible drops are drawn flat; gems spin 2 degrees backward per paint, dual shot
	 * 6 forward, and the magnet, the only other type, 2 forward. The angle still advances while
	 * the player is dead but is not applied.
	 */
	public void paint(Canvas g) {
		if (type == ITEM_COIN || type == ITEM_INVINCIBLE) {
			g.drawBitmap(img_item, x, y, null);
		} else if (type == ITEM_GEM_RED || type == ITEM_GEM_GREEN
				|| type == ITEM_GEM_BLUE) {
			rotation -= 2;
			g.save();
			if (!Player.isDead) {
				g.rotate(rotation, x + (img_item.getWidth() >> 1), y
						+ (img_item.getHeight() >> 1));
			}
			g.drawBitmap(img_item, x, y, null);
			g.restore();
		} else if (type == ITEM_DUAL_SHOT) {
			rotation += 6;
			g.save();
			if (!Player.isDead) {
				g.rotate(rotation, x + (img_item.getWidth() >> 1), y
						+ (img_item.getHeight() >> 1));
			}
			g.drawBitmap(img_item, x, y, null);
			g.restore();
		} else {
			rotation += 2;
			g.save();
			if (!Player.isDead) {
				g.rotate(rotation, x + (img_item.getWidth() >> 1), y
						+ (img_item.getHeight() >> 1));
			}
			g.drawBitmap(img_item, x, y, null);
			g.restore();
		}
	}

	/**
	 * Size is read once, so the list must not change while drawing.
	 */
	public static void paintAll(Canvas g) {
		for (int i = 0, size = items.size(); i < size; i++) {
			Item temp = items.get(i);
			temp.paint(g);
		}
	}

	/**
	 * Every clone references these same bitmaps, so drops still in items point at recycled images
	 * after this call.
	 */
	public void close() {
		img_item_coin.recycle();
		img_item_gem_red.recycle();
		img_item_gem_green.recycle();
		img_item_gem_blue.recycle();
		img_item_magnet.recycle();
		img_item_dualshot.recycle();
		img_item_invincible.recycle();

		img_item_coin = null;
		img_item_gem_red = null;
		img_item_gem_green = null;
		img_item_gem_blue = null;
		img_item_magnet = null;
		img_item_dualshot = null;
		img_item_invincible = null;
	}

	public static void removeAll() {
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			item.img_item = null;
			items.remove(i);
		}
	}

	/**
	 * Adds ten red gems at one point through the template's clone, then lowers isGem so later
	 * drops roll normally.
	 */
	public static void gemBox(float x, float y) {
		isGem = true;
		for(int i = 0 ; i < 10 ; i++ ) {
			Item item = MyCanvas.item.clone();
			item.x = x;
			item.y = y;
			Item.items.add(item);
		}
		isGem = false;
	}
}
