/*
 * Spawns, moves, damages and draws the falling enemies of a vertical flight game. init() builds
 * one prototype per type code 0–9 into temp_monsters. Each frame, refresh() calls initAllMonsters,
 * which clones five prototypes into a row whenever the flown height has advanced by
 * MONSTER_INIT_TIME. refresh() then moves every live monster and applies the freeze, detonator,
 * booster, laser and player-contact effects. It awards score and drops for monsters whose hp
 * reaches zero, then lets dead bomb monsters kill their neighbours through isBomb. Static fields
 * hold the lane layout, the shared wing angle and the one-frame flags allIce and isDetonater,
 * which refresh clears. init() must run first because it creates the type lists, the prototypes
 * and the tint paint.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class Monster {
	/**
	 * Public type codes that also serve as indexes into temp_monsters, since init stores the
	 * prototype for type i at index i.
	 */
	public static final byte MONSTER_BOMB = 0,
			GEM_BOX = 9;
	private static final byte MONSTER_WHITE = 1,
			MONSTER_YELLOW = 2,
			MONSTER_PINK = 3,
			MONSTER_GREEN = 4,
			MONSTER_BLUE = 5,
			MONSTER_RED = 6,
			MONSTER_PURPLE = 7,
			MONSTER_BLACK = 8;

	/**
	 * Live monsters; refresh walks this list backwards so that remove(i) does not skip the next
	 * element.
	 */
	public static Vector<Monster> monsters = new Vector<Monster>();


	/**
	 * temp_monsters holds the prototypes indexed by type. bomb_monsters collects bombs killed
	 * during the current refresh; their blasts are applied only after the main loop.
	 */
	private static Vector<Monster> temp_monsters = new Vector<Monster>(), 
	bomb_monsters = new Vector<Monster>();
	/**
	 * angle is the wing rotation in degrees, shared by all monsters. axis_x is the width of each
	 * of the five lanes, and temp_x is the left offset that centres a body in its lane.
	 */
	private static float angle = 0, axis_x, temp_x;
	private static Bitmap img_freezed;
	/**
	 * The body size is taken from prototype 0 and used as the hit box and centre of every monster,
	 * whatever its type.
	 */
	private static int rand_monster, img_monster_w, img_monster_h;
	private static boolean shake = true;
	/**
	 * monster_type holds the five type codes for the next row; cur_monster_type is its per-row
	 * copy, after bomb and gem box swaps and a shuffle.
	 */
	private static ArrayList<Integer> monster_type, cur_monster_type;
	/**
	 * Centre of the detonator blast, read only on a frame where isDetonater is set.
	 */
	public static float monster_center_x, monster_center_y;
	public static boolean isDetonater = false;

	/**
	 * h_count is the next height multiple that changes the row mix. m_count is how many slots use
	 * the next type up, and m_type is the row's base type.
	 */
	public static int h_count = 1;
	public static int m_count = 0;
	public static int m_type = 1;
	/**
	 * Fall speed of frozen monsters: MONSTER_MOVE_SPEED minus bp_slow, floored at 1 in init.
	 */
	public static long sub_speed;

	public static int bp_dmg, bp_slow;
	/**
	 * One-frame flag: refresh knocks every live monster into freezeDown, then clears it.
	 */
	public static boolean allIce = false;
	private static Paint paint;
	public float x, y;
	public int type, hp_cur, hp_max;
	public Bitmap img_monster, img_wing_left, img_wing_right;
	private Bitmap img_hp_min, img_hp_max, img_eye;
	public float img_bomb_w_center, img_bomb_h_center;
	/**
	 * freezed means slowed and blue-tinted. freezeDown means knocked out by ice: the monster falls
	 * under gravity and cannot kill the player. isEye draws the eye overlay after a detonator hit.
	 */
	public boolean freezed = false, freezeDown = false, isEye = false;
	private float gravity = 0.03f;
	public long init_ice_time, startEyeTime;
	private long drop_time;
	public double speed_x;
	/**
	 * Set for monsters lost off the bottom, so their death gives no score or drop.
	 */
	private boolean outScreen = false;
	private int m_score;

	/**
	 * Used by clone, which then copies each field from a prototype.
	 */
	public Monster() {
	}

	/**
	 * Loads the body and wing bitmaps for this type code and builds a mirrored right wing.
	 */
	public Monster(int temp_type) {
		img_monster = ResourceManager.getNoCahce("img/monsterbody0" + temp_type
				+ ".png");
		img_wing_left = ResourceManager.getNoCahce("img/monsterwing0"
				+ temp_type + ".png");
		int img_wing_width = img_wing_left.getWidth();
		int img_wing_height = img_wing_left.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		img_wing_right = Bitmap.createBitmap(img_wing_left, 0, 0,
				img_wing_width, img_wing_height, matrix, true);
		// The gem box has no eye bitmap, so img_eye stays null; paint and close check for that.
		if (temp_type != GEM_BOX)
		{
		img_eye = ResourceManager.getNoCahce("img/monster_eye.png");
		}
		img_hp_min = ResourceManager.getNoCahce("img/hp_gauge1.png");
		img_hp_max = ResourceManager.getNoCahce("img/hp_gauge2.png");
		type = temp_type;
		// Sets hp and score for each type. Bomb and gem box give no score but drop items when they
		// die.
		switch (type) 
		{
		case MONSTER_BOMB:
			hp_cur = 10;
			hp_max = 10;
			m_score = 0;
			break;
		case GEM_BOX:
			hp_cur = 10;
			hp_max = 10;
			m_score = 0;
			break;
		case MONSTER_WHITE:
			hp_cur = 3;
			hp_max = 3;
			m_score = 5;
			break;
		case MONSTER_YELLOW:
			hp_cur = 15;
			hp_max = 15;
			m_score = 10;
			break;
		case MONSTER_PINK:
			hp_cur = 35;
			hp_max = 35;
			m_score = 15;
			break;
		case MONSTER_GREEN:
			hp_cur = 70;
			hp_max = 70;
			m_score = 20;
			break;
		case MONSTER_BLUE:
			hp_cur = 85;
			hp_max = 85;
			m_score = 25;
			break;
		case MONSTER_RED:
			hp_cur = 95;
			hp_max = 95;
			m_score = 30;
			break;
		case MONSTER_PURPLE:
			hp_cur = 110;
			hp_max = 110;
			m_score = 35;
			break;
		case MONSTER_BLACK:
			hp_cur = 120;
			hp_max = 120;
			m_score = 40;
			break;
		}
		// y starts at minus the body height, so a new monster sits just above the top edge; a 60
		// px body starts at y = -60.
		y -= img_monster.getHeight();
	}

	/**
	 * Sets only static state. The first row is five white monsters (type 1).
	 */
	public void init() {
		monster_type = new ArrayList<Integer>();
		cur_monster_type = new ArrayList<Integer>();
		for (int i = 0; i < 5; ++i) {
			monster_type.add(1);
		}
		for (int i = 0; i < 10; ++i) {
			Monster new_monster = new Monster(i);
			temp_monsters.add(new_monster);
		}
		Monster temp_monster = temp_monsters.get(0);
		// Splits the screen into five lanes. For example, CW 480 gives axis_x 96, and a 64 px body
		// gives temp_x (96-64)/2 = 16.
		axis_x = Constant.CW / 5.0f;
		temp_x = (axis_x - temp_monster.img_monster.getWidth()) / 2;
		img_monster_w = temp_monster.img_monster.getWidth();
		img_monster_h = temp_monster.img_monster.getHeight();
		img_freezed = ResourceManager.getNoCahce("img/freeze_01.png");
		sub_speed = Constant.MONSTER_MOVE_SPEED - bp_slow;
		// The floor keeps a large bp_slow from stopping frozen monsters or reversing their fall.
		if (sub_speed < 1) 
		{
			sub_speed = 1;
		}

		// Blue tint used to draw frozen monsters
		 ColorMatrix cm = new ColorMatrix();
		  // Adds 80 to the blue channel and leaves red, green and alpha unchanged.
		  cm.set(new float[] { 
		    1,0,0,0,0,
		    0,1,0,0,0,
		    0,0,1,0,80,
		    0,0,0,1,0});
		 paint = new Paint();
		  paint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * Shallow copy: the clone shares its bitmaps with the prototype, and its x and freeze flags
	 * start at their defaults.
	 */
	@Override
	public Monster clone() {
		Monster new_monster = new Monster();
		new_monster.img_monster = this.img_monster;
		new_monster.img_wing_left = this.img_wing_left;
		new_monster.img_wing_right = this.img_wing_right;
		new_monster.img_eye = this.img_eye;
		new_monster.type = this.type;
		new_monster.img_hp_min = this.img_hp_min;
		new_monster.img_hp_max = this.img_hp_max;
		new_monster.hp_cur = this.hp_cur;
		new_monster.hp_max = this.hp_max;
		new_monster.m_score = this.m_score;
		new_monster.y = this.y;
		return new_monster;
	}

	/**
	 * Does two things. Each MONSTER_CHANGE_HEIGHT of height shifts the row mix, and each
	 * MONSTER_INIT_TIME of height since map.temp_y spawns one row.
	 */
	private static void initAllMonsters() {
		if (main.flyData.fly_height >= h_count * Constant.MONSTER_CHANGE_HEIGHT) {
			++h_count;
			if (!Meteo.isMultiMeteo) {
				++m_count;
				monster_type.clear();
				// With m_type 1 and m_count 1 the row is [1,1,1,2,1]. At m_count 4 it is
				// [2,2,2,2,1]; then m_count resets and m_type becomes 2, giving [2,2,2,3,1] next.
				// The fifth slot is always white, and at type 8 the upgrades stay 8.
				for (int i = 0; i < (4 - m_count); ++i) {
					monster_type.add(m_type);
				}
				for (int i = 0; i < m_count; ++i) {
					if (m_type == MONSTER_BLACK) {
						monster_type.add(m_type);
					} else {
						monster_type.add(m_type + 1);
					}
				}

				monster_type.add(1);
				if (m_count == 4) {
					m_count = 0;
					if (m_type < 8) {
						m_type++;
					}
				}
			}
		}
		long temp_y;
		// map.temp_y advances by one step rather than jumping to the current height. A large
		// height jump therefore spawns one row per frame until it catches up. During multi-meteo
		// the step still advances, but no row is added.
		temp_y = main.flyData.fly_height - main.map.temp_y;
		if (temp_y >= Constant.MONSTER_INIT_TIME) {
			if (!Meteo.isMultiMeteo) {
				cur_monster_type.clear();
				for (int i = 0, s = monster_type.size(); i < s; ++i) {
					cur_monster_type.add(monster_type.get(i));
				}
				// A 2% chance turns one of the first four slots into a bomb, and a 1% chance turns
				// the fifth into a gem box. The shuffle then lets either land in any lane.
				int index = Rand.getRndInt(4);
				if (Rand.isSuccess(0.02f))
				{
					cur_monster_type.remove(index);
					cur_monster_type.add(index, (int) MONSTER_BOMB);
				}
				if (Rand.isSuccess(0.01f))
				{
					cur_monster_type.remove(4);
					cur_monster_type.add(4, (int) GEM_BOX);
				}
				Collections.shuffle(cur_monster_type);
				for (int i = 0; i < 5; ++i) {
					rand_monster = cur_monster_type.get(i);
					Monster mt = temp_monsters.get(rand_monster).clone();
					mt.x = temp_x + i * axis_x;
					monsters.add(mt);
				}
			}
			main.map.temp_y += Constant.MONSTER_INIT_TIME;
		}
	}

	public void move(long speed) {
		y += Constant.SPEED_Y * speed;
	}

	/**
	 * The vertical step grows with the time since freezing: drop_time ms × gravity × SPEED_Y. The
	 * sideways drift speed_x is fixed when the monster is frozen. x is clamped between 0 and CW
	 * minus the body width minus a sixth of the wing width.
	 */
	public void dropDown() {
		drop_time = System.currentTimeMillis() - init_ice_time;
		x += speed_x;
		y += Constant.SPEED_Y * gravity * drop_time;
		if (x <= (img_wing_left.getWidth() / 6)) {
			x = 0;
		} else if (x >= Constant.CW - img_monster.getWidth()
				- img_wing_left.getWidth() / 6) {
			x = Constant.CW - img_monster.getWidth() - img_wing_left.getWidth()
					/ 6;
		}
	}

	public static void refresh() {
		initAllMonsters();
		// Starting from 0 the angle runs 15, 30, 45, 60, then 45 down to -15, then back up, so it
		// stays between -15 and 60.
		if (shake) {
			angle += 15;
			if (angle > 50) {
				shake = false;
			}
		} else {
			angle -= 15;
			if (angle < 0) {
				shake = true;
			}
		}
		for (int i = monsters.size() - 1; i >= 0; --i) {
			Monster monster = monsters.get(i);
			float img_monster_w_center = monster.x + (img_monster_w >> 1);
			float img_monster_h_center = monster.y + (img_monster_h >> 1);
			if (allIce) {
				if (!monster.freezeDown) {
					Sounds.freeze();
					monster.freezeDown = true;
					monster.init_ice_time = System.currentTimeMillis();
					monster.speed_x = Rand.getRnd(-3, 3) * Constant.SPEED_X;
					// subIceCount lets temp_ice_c drop only once per allIce frame, however many
					// monsters freeze; it is set true again after the loop.
					if (main.flyData.subIceCount) {
						main.flyData.temp_ice_c--;
						main.flyData.subIceCount = false;
					}
				}
			}
			// A frozen monster dies once its top passes the player's top minus its own height. It
			// is not marked outScreen, so it still scores.
			if (monster.freezed && !monster.freezeDown) {
				monster.move(sub_speed);
				if (monster.y > (MyCanvas.player.y - monster.img_monster
						.getHeight())) {
					// Since hp_cur never exceeds hp_max, subtracting hp_max always brings it to
					// zero or below.
					monster.hp_cur -= monster.hp_max;
				}
			} else {
				if (monster.freezeDown) {
					monster.dropDown();
				} else {
					monster.move(Constant.MONSTER_MOVE_SPEED);
				}
				if (monster.y > Constant.CH) {
					monster.outScreen = true;
					monster.hp_cur -= monster.hp_max;
				}
			}
			if (isDetonater) {
				// Within a radius of CW/3, monsters already knocked out by ice die outright; the
				// rest take bp_dmg and show the eye.
				if (MathUtil.InCircle(img_monster_w_center, img_monster_h_center, monster_center_x, monster_center_y, Constant.CW / 3)) {
					if (monster.freezeDown) {
						monster.hp_cur -= monster.hp_max;
					} else {
						monster.isEye = true;
						monster.startEyeTime = System.currentTimeMillis();
						monster.hp_cur -= bp_dmg;
					}
				}
			}
			// Only one contact check runs. The booster kills whatever overlaps it, the laser kills
			// anything in its column from y 0, and otherwise contact may kill the player.
			if (Player.isBooster) {
				if (MathUtil
						.RectCollision(monster.x, monster.y, img_monster_w,
								img_monster_h,
								MyCanvas.player.img_booster_x,
								MyCanvas.player.y,
								MyCanvas.player.img_booster_w,
								MyCanvas.player.img_player_body.getHeight())) {
					monster.hp_cur -= monster.hp_max;
				}

			} else if (Player.isLaser) {
				if (MathUtil.RectCollision(monster.x, monster.y, img_monster_w,
						img_monster_h, MyCanvas.player.img_laser_x, 0,
						MyCanvas.player.img_laser_w, MyCanvas.player.img_laser_h)) 
				{
					monster.hp_cur -= monster.hp_max;
				}
			} else {
				if (MathUtil.RectCollision(monster.x, monster.y, img_monster_w,
						img_monster_h, MyCanvas.player.player_rect_x,
						MyCanvas.player.player_rect_y,
						MyCanvas.player.img_player_rect_w,
						MyCanvas.player.img_player_rect_h)) {
					// Contact hurts only when the monster is not frozen and the player is not in
					// final fly, fly-again or already dead. PLAYER_3 survives its first hit
					// through p3Dead.
					if (!monster.freezed && !monster.freezeDown && !Player.isFinalFly && !Player.isFlyAgain && !Player.isDead)
					{
						Sounds.PlayerDie();
						MyCanvas.player.closeMagnet();
						if (MyCanvas.player.type == Player.PLAYER_3 && !Player.p3Dead)
						{
							Sounds.flyAgain();
							Player.p3Dead = true;
							Player.isFlyAgain = true;
						}
						else 
						{
							Player.isDead = true;
							main.flyData.init_fly_time = System.currentTimeMillis();
						}
					}
				}
			}
			// Out-screen deaths skip score, sound, particles and drops, but every dead monster is
			// removed.
			if (monster.hp_cur <= 0) {
				if (!monster.outScreen) {
					main.flyData.score += monster.m_score;
					if (monster.type == Monster.MONSTER_BOMB) {
						Sounds.bombMonsterDie();
						Partical.initPartical(img_monster_w_center,
								img_monster_h_center, 0, 0, 0,
								2, 3);
						bomb_monsters.add(monster);
						Item item_clone = MyCanvas.item.clone();
						item_clone.x = monster.x;
						item_clone.y = monster.y;
						Item.items.add(item_clone);
					} else if (monster.type == Monster.GEM_BOX) {
						Sounds.gemBoxDie();
						Item.gemBox(monster.x, monster.y);
					} else {
						if (monster.freezeDown) {
							Sounds.iceBreak();
							Partical.initPartical(img_monster_w_center,
									img_monster_h_center, 0, 0, 0,
									14, 14);
							Partical.initPartical(img_monster_w_center,
									img_monster_h_center, 0, 0, monster.m_score,
									8, 8);
							Item item_clone = MyCanvas.item.clone();
							item_clone.x = monster.x;
							item_clone.y = monster.y;
							Item.items.add(item_clone);
						} else {
							Sounds.monsterDie();
							Partical.initPartical(img_monster_w_center,
									img_monster_h_center, 0, 0, 0,
									1, 1);
							Partical.initPartical(img_monster_w_center,
									img_monster_h_center, 0, 0, monster.m_score,
									8, 8);
							Item item_clone = MyCanvas.item.clone();
							item_clone.x = monster.x;
							item_clone.y = monster.y;
							Item.items.add(item_clone);
						}
					}
				}
				monsters.remove(i);
			}
		}

		main.flyData.subIceCount = true;
		allIce = false;
		isDetonater = false;
	
		// Blast kills are only marked here; they are scored and removed on the next refresh. A
		// blast that kills another bomb therefore chains one frame later.
		if (bomb_monsters.size() > 0) {
			for (int i = bomb_monsters.size() - 1; i >= 0; --i) {
				Monster monster = bomb_monsters.get(i);
				isBomb(monster);
				bomb_monsters.remove(i);
			}
		}
	}

	/**
	 * Kills every live monster whose centre lies within 2/3 of the screen width of this bomb's
	 * centre. Unlike refresh, it uses each monster's own bitmap size.
	 */
	public static void isBomb(Monster monster) {
		float img_monster_w_center = monster.x + (monster.img_monster.getWidth() >> 1);
		float img_monster_h_center = monster.y + (monster.img_monster.getHeight() >> 1);
		for (int i = monsters.size() - 1; i >= 0; --i) {
			Monster monster_other = monsters.get(i);
			float img_monster_other_w_center = monster_other.x
					+ (monster_other.img_monster.getWidth() >> 1);
			float img_monster_other_h_center = monster_other.y
					+ (monster_other.img_monster.getHeight() >> 1);
			if (MathUtil.InCircle(img_monster_other_w_center,
					img_monster_other_h_center, img_monster_w_center,
					img_monster_h_center, Constant.CW * 2 / 3)) {
				monster_other.hp_cur -= monster_other.hp_max;
			}
		}
	}
	
	/**
	 * Only marks the monsters for death; scoring and removal happen in the next refresh.
	 */
	public static void allDie() {
		for (int i = monsters.size() - 1; i >= 0; --i) {
			Monster monster = monsters.get(i);
			monster.hp_cur -= monster.hp_max;
		}
	}

	/**
	 * The wings rotate in opposite directions about the body centre to flap. Monsters knocked out
	 * by ice, or on a frame where the player is dead, are drawn unrotated.
	 */
	public void paint(Canvas g) {
		g.save();
		if (!freezeDown && !Player.isDead) {
			g.rotate(angle, x + (img_monster.getWidth() >> 1),
					y + (img_monster.getHeight() >> 1));
		}
		if (freezed) {
			g.drawBitmap(img_wing_left, x - (img_wing_left.getWidth() / 3), y
					+ (img_monster.getHeight() >> 1), paint);
		} else {
			g.drawBitmap(img_wing_left, x - (img_wing_left.getWidth() / 3), y
					+ (img_monster.getHeight() >> 1), null);
		}
		g.restore();
		g.save();
		if (!freezeDown && !Player.isDead) {
			g.rotate(-angle, x + (img_monster.getWidth() >> 1),
					y + (img_monster.getHeight() >> 1));
		}
		if (freezed) {
			// The right wing starts at the body's right edge minus two thirds of the wing width,
			// mirroring the left wing's one-third overlap.
			g.drawBitmap(img_wing_right, x + (img_monster.getWidth())
					- (img_wing_left.getWidth() << 1) / 3, y
					+ (img_monster.getHeight() >> 1), paint);
		} else {
			g.drawBitmap(img_wing_right, x + (img_monster.getWidth())
					- (img_wing_left.getWidth() << 1) / 3, y
					+ (img_monster.getHeight() >> 1), null);
		}
		g.restore();
		if (freezed) {
			g.drawBitmap(img_monster, x, y, paint);
			if (isEye)
			{
			if (img_eye != null)
			{
			g.drawBitmap(img_eye, x, y, paint);
			}
			}
		} else {
			g.drawBitmap(img_monster, x, y, null);
			if (isEye)
			{
			if (img_eye != null)
			{
			g.drawBitmap(img_eye, x, y, null);
			}
			}
		}
		if (freezeDown) {
			// Centres the ice block over the body.
			g.drawBitmap(img_freezed, x
					- ((img_freezed.getWidth() - img_monster.getWidth()) >> 1),
					y
							- ((img_freezed.getHeight() - img_monster
									.getHeight()) >> 1), null);
		}
		// The bar shows only when the monster is damaged and not knocked out. The full-width
		// background is drawn first, then the foreground is clipped to the hp fraction. For
		// example, 14 of 35 hp on a 50 px gauge gives 14*50/35 = 20 px.
		if (hp_cur < hp_max) {
			if (!freezeDown) {
				int img_hp_cur_w;
				img_hp_cur_w = (hp_cur * img_hp_min.getWidth()) / hp_max;
				float clip_x = x - img_wing_left.getWidth() / 3 + 2;
				g.drawBitmap(img_hp_min, clip_x, y + img_monster.getHeight(),
						null);
				g.save();
				g.clipRect(clip_x, y + img_monster.getHeight(), clip_x
						+ img_hp_cur_w, y + img_monster.getHeight()
						+ this.img_hp_max.getHeight());
				g.drawBitmap(img_hp_max, clip_x, y + img_monster.getHeight(),
						null);
				g.restore();
			}
		}
	}

	/**
	 * Draws in list order, so later spawns appear on top.
	 */
	public static void paintAll(Canvas g) {
		for (int i = 0, size = monsters.size(); i < size; ++i) {
			Monster monster = monsters.get(i);
			monster.paint(g);
		}
	}

	/**
	 * Recycles the prototype bitmaps, which every clone shares, and resets the wave counters.
	 * After this, init must run again before monsters can be spawned or drawn.
	 */
	public static void close() {
		for (int i = temp_monsters.size() - 1; i >= 0; --i) {
			Monster temp_monster = temp_monsters.get(i);
			temp_monster.img_monster.recycle();
			temp_monster.img_wing_left.recycle();
			temp_monster.img_wing_right.recycle();
			temp_monster.img_hp_min.recycle();
			temp_monster.img_hp_max.recycle();
			temp_monster.img_monster = null;
			temp_monster.img_wing_left = null;
			temp_monster.img_wing_right = null;
			temp_monster.img_hp_min = null;
			temp_monster.img_hp_max = null;
			if (temp_monster.img_eye != null)
			{
				temp_monster.img_eye.recycle();
				temp_monster.img_eye = null;
			}
			temp_monsters.remove(i);
		}
		img_freezed.recycle();
		img_freezed = null;
		h_count = 1;
		m_count = 0;
		m_type = 1;
	}

	/**
	 * Only drops references and empties the list; the bitmaps belong to the prototypes and are
	 * recycled in close.
	 */
	public static void removeAll() {
		for (int i = monsters.size() - 1; i >= 0; --i) {
			Monster monster = monsters.get(i);
			monster.img_monster = null;
			monster.img_wing_left = null;
			monster.img_wing_right = null;
			monster.img_hp_min = null;
			monster.img_hp_max = null;
			if (monster.img_eye != null)
			{
				monster.img_eye = null;
			}
			monsters.remove(i);
		}
	}
}
