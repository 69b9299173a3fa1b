/*
 * Runs falling meteor hazards. An instance loaded by init holds the bitmaps, and its refresh adds
 * clones of MyCanvas.meteo to the static meteos list: one every 7 s above the player, or a rain of
 * six at random x. Each clone follows the player's x for 2 s, shakes its warning mark for 400 ms,
 * then falls faster and faster and sets the player's death or fly-again state on contact. The
 * static paint and rain flags are shared by every instance, so refresh and paintAll run on one
 * managing instance each frame, and close runs once at the end.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;

import java.util.Vector;

/**
 * 
 * 陨石实体类
 */
public class Meteo {

	/**
	 * 保存陨石实体
	 */
	public static Vector<Meteo> meteos = new Vector<Meteo>();
	
	
	/**
	 * 陨石实体与陨石预警效果射击实体图片
	 */
	private Bitmap img_meteo, img_meteo_effect;

	/**
	 * 陨石预警图片、陨石预警线图片
	 */
	private Bitmap img_warm_mark, img_line;

	/**
	 * 陨石在x、y坐标位置
	 */
	private float x, y;
	
	

	/**
	 * 陨石预警图闪烁时效果
	 */
	private int alpha_light = 255;

	/**
	 * 陨石预警图是否需要闪烁
	 */
	private boolean isAlpha = true;

	/**
	 * 高度计数参数
	 */
	private int h_count = 1;
	/**
	 * 陨石出现次数计数，每第5次触发陨石雨
	 */
	private int m_count = 1;
	/**
	 * 陨石实体创建时计数
	 */
	private int meteo_count = 1;

	/**
	 * 陨石下落重力加速度
	 */
	private float gravity = 0.06f;

	/**
	 * 陨石间隔程序
	 */
	public long temp_meteo_time;

	/**
	 * 陨石预警线是否显示
	 */
	private boolean isPrompt = true;

	/**
	 * 陨石是否进入预警阶段
	 */
	private boolean isPrepare = false;

	/**
	 * Set when the prepare phase starts and cleared 400 ms later, which is what starts the drop.
	 */
	private boolean startVibration = false;

	/**
	 * 陨石是否开始下落
	 */
	private boolean isDropDown = true;

	/**
	 * 是否开始下落
	 */
	private boolean startDropDown = false;

	/**
	 * 陨石图标抖动
	 */
	private boolean isVibration = true;

	/**
	 * 陨石图标抖动程序
	 */
	private int vibration = 0;

	/**
	 * Per-clone timestamps: spawn time starts the 2 s tracking phase, prepare time starts the 400
	 * ms shake, and drop time drives the fall distance.
	 */
	public long init_meteo_time, prepare_drop_time, init_drop_time;

	/**
	 * Static, so every instance sees one rain state; while isMultiMeteo is set, single spawns stop
	 * and tracking runs at half speed.
	 */
	public static boolean isMultiMeteo = false, endMultiMeteo = false;

	/**
	 * The rain start time paces its spawns; the end time starts the 3 s wind-down.
	 */
	public long multi_meteos_time, end_multi_meteos_time;

	/**
	 * Shared by all instances, so the alpha set in refresh flashes every clone's warning mark
	 * together.
	 */
	private static Paint paint;

	/**
	 * Must run before refresh or paint, since both dereference these bitmaps and the paint.
	 */
	public void init() {
		img_meteo = ResourceManager.getNoCahce("img/meteo.png");
		img_meteo_effect = ResourceManager.getNoCahce("img/meteo_effect.png");
		img_warm_mark = ResourceManager.getNoCahce("img/warn_mark.png");
		img_line = ResourceManager.getNoCahce("img/line.png");

			y = 0;
		Matrix matrix = new Matrix();
		// Stretches the warning line vertically to y + CH pixels, with y just set to 0, so it
		// spans the full screen height below the meteor.
		matrix.postScale(1,  (y + Constant.CH) / img_line.getHeight());
		img_line = Bitmap.createBitmap(img_line, 0, 0, img_line.getWidth(),
				img_line.getHeight(), matrix, true);
		paint = new Paint();

		
		temp_meteo_time = System.currentTimeMillis();
	}

	@Override
	public Meteo clone() {
		// Clones reuse the same bitmap references; all other fields start at their defaults, so
		// each clone begins in the tracking phase with fresh flags.
		Meteo meteo = new Meteo();
		meteo.img_meteo = this.img_meteo;
		meteo.img_meteo_effect = this.img_meteo_effect;
		meteo.img_warm_mark = this.img_warm_mark;
		meteo.img_line = this.img_line;
		meteo.y = this.y;

		return meteo;
	}

	public void refresh() {

		// 陨石实体出现间隔时间7秒
		if (((System.currentTimeMillis() - temp_meteo_time) > 7000)
			&& !Player.isBooster && !isMultiMeteo) {
			
			// With m_count starting at 1, counts 1 to 4 spawn single meteors, 5 starts a rain, 6
			// to 9 are single again, and 10 starts a rain.
			if (m_count % 5 != 0) {
				Sounds.meteoInit();
				Meteo meteo = MyCanvas.meteo.clone();
				meteo.x = MyCanvas.player.img_player_w_center;
				meteo.init_meteo_time = System.currentTimeMillis();
				meteos.add(meteo);
				temp_meteo_time = System.currentTimeMillis();
				m_count++;
			} else {
				isMultiMeteo = true;
				multi_meteos_time = System.currentTimeMillis();
				m_count++;
			}

		}
		
		if (isMultiMeteo && !endMultiMeteo) {
			long add_meteos_time = System.currentTimeMillis()
					- multi_meteos_time;
			// The interval is rerolled every call and at most one meteor spawns per call; e.g.
			// after 900 ms with a roll of 300 the quotient is 3, so a meteor spawns while
			// meteo_count is 3 or less.
			int temp_time = Rand.getRnd(200, 500);
			if (add_meteos_time / temp_time >= meteo_count) {
				Sounds.meteoInit();
				Meteo meteo = MyCanvas.meteo.clone();
				meteo.x = Rand.getRnd(meteo.img_meteo.getWidth() >> 1, Constant.CW
						- (meteo.img_meteo.getWidth() >> 1));
				meteo.init_meteo_time = System.currentTimeMillis();
				meteos.add(meteo);
				meteo_count++;
			}
			// meteo_count climbs from 1 to 7 over six spawns, so each rain holds six meteors;
			// resetting it to 1 readies the next rain.
			if (meteo_count == 7) {
				endMultiMeteo = true;
				meteo_count = 1;
				end_multi_meteos_time = System.currentTimeMillis();
			}
		}

		// The rain state clears 3 s after its last spawn, or sooner once the list is empty,
		// letting the 7 s single timer resume.
		if (endMultiMeteo) {
			if (System.currentTimeMillis() - end_multi_meteos_time >= 3000) {
				isMultiMeteo = false;
				endMultiMeteo = false;
			} else if (meteos.size() < 1) {
				isMultiMeteo = false;
				endMultiMeteo = false;
			}
		}

		/**
		 * 移动陨石实体并处理下落
		 */
		move();

		paint.setAlpha(alpha_light);

		// Alpha steps by 30 between 75 and 255: it runs 255, 225 … 75, flips, then 105 … 255 and
		// flips again.
		if (isAlpha) {
			alpha_light -= 30;
			if (alpha_light <= 100) {
				isAlpha = false;
			}
		} else {
			alpha_light += 30;
			if (alpha_light >= 255) {
				isAlpha = true;
			}
		}

	}

	/**
	 * 陨石实体出来后的移动方法
	 */
	public void move() {

		/**
		 * 倒序遍历，以便在循环中移除陨石实体
		 */
		for (int i = meteos.size() - 1; i >= 0; i--) {
			Meteo meteo = meteos.get(i);

			// For 2 s after spawn, x slides toward the player's center by SPEED_X per call (half
			// that during a rain) and is clamped so it never overshoots.
			if ((System.currentTimeMillis() - meteo.init_meteo_time) < 2000) {
				if (MyCanvas.player.img_player_w_center - meteo.x > 0) {
					if (!isMultiMeteo)
						meteo.x += Constant.SPEED_X * 1.0f;
					else
						meteo.x += Constant.SPEED_X * 0.5f;
					if (meteo.x >= MyCanvas.player.img_player_w_center)
						meteo.x = MyCanvas.player.img_player_w_center;
				} else {
					if (!isMultiMeteo)
						meteo.x -= Constant.SPEED_X * 1.0f;
					else
						meteo.x -= Constant.SPEED_X * 0.5f;
					if (meteo.x <= MyCanvas.player.img_player_w_center)
						meteo.x = MyCanvas.player.img_player_w_center;
				}
			} else {
				
										
				// isPrepare makes the prepare sound and the shake timer start only once per clone.
				if (!meteo.isPrepare) {
					Sounds.meteoPrepare();
					meteo.prepare_drop_time = System.currentTimeMillis();
					meteo.isPrepare = true;
					meteo.startVibration = true;
				}

				meteo.vibration(i);

			}
		}

	}

	/**
	 * Takes this clone's list index and may remove it; move walks the list backward, so a removal
	 * never shifts entries not yet visited.
	 */
	public void vibration(int i) {

		// The offset cycles 0, 4, 0, -4, 0 …, shaking the warning mark by up to 4 pixels on both
		// axes.
		if (isVibration) {
			vibration += 4;
			if (vibration > 3) {
				isVibration = false;
			}
		} else {
			vibration -= 4;
			if (vibration < -3) {
				isVibration = true;
			}
		}

		if (startVibration) {
			if ((System.currentTimeMillis() - prepare_drop_time) > 400) {
				startVibration = false;
				isDropDown = false;
			}
		}

		// isDropDown is false only between the 400 ms check and this block within one call, so the
		// drop sound and prompt removal happen once.
		if (!isDropDown) {
			Sounds.meteoDropDown();
			isPrompt = false;
			init_drop_time = System.currentTimeMillis();
			isDropDown = true;
			startDropDown = true;
		}

		if (startDropDown) {
			dropDown();
		}

		// y is the meteor's bottom edge, so it is removed once its top is below CH.
		if (y - img_meteo.getHeight() > Constant.CH)
			meteos.remove(i);

	}

	public void dropDown() {

		// Each call's step grows with the time since the drop began, so the fall accelerates; with
		// gravity 0.06, at 500 ms each call moves 30 × SPEED_Y pixels.
		long drop_time = System.currentTimeMillis() - init_drop_time;

		y += Constant.SPEED_Y * gravity * drop_time;
		
		// Particles start at the meteor's top edge, since y is its bottom.
		Partical.initPartical(x, y-img_meteo.getHeight(), 0, 0, 0, 3, 2);

		// The hitbox is the middle two thirds of the meteor's width; for width 90 it spans x − 30
		// to x + 30, from y − height down to y.
		if (MathUtil.RectCollision((x - (img_meteo.getWidth() / 3)), (y
				- img_meteo.getHeight()),
						(img_meteo.getWidth() << 1) / 3, img_meteo.getHeight(),
				MyCanvas.player.player_rect_x, MyCanvas.player.player_rect_y,
				MyCanvas.player.img_player_rect_w,
				MyCanvas.player.img_player_rect_h)) {
			// Any of these player states ignores the hit; the isDead check also stops a lethal hit
			// from repeating on later frames.
			if (!Player.isBooster && !Player.isLaser
					   && !Player.isFinalFly && !Player.isFlyAgain && !Player.isDead) {
								   Sounds.PlayerDie();
				MyCanvas.player.closeMagnet();
				
				// PLAYER_3 survives its first hit by switching to fly-again; p3Dead then makes its
				// next hit lethal.
				if (MyCanvas.player.type == Player.PLAYER_3 && !Player.p3Dead) {
					Sounds.flyAgain();
					Player.p3Dead = true;
					Player.isFlyAgain = true;
				} else {
					Player.isDead = true;
					main.flyData.init_fly_time = System.currentTimeMillis();

				}

								
			}
		}

		

	}

	/**
	 * 绘制陨石预警与陨石实体
	 */

	public void paint(Canvas canvas) {
		// Clones emptied by removeMeteos draw nothing.
		if (img_line == null || img_warm_mark == null
				|| img_meteo_effect == null || img_meteo == null) {
			return;
		}

		if (isPrompt) {
			if (img_line != null)
				canvas.drawBitmap(img_line,
						x - (img_line.getWidth() >> 1), y, null);
			if (img_warm_mark != null)
				canvas.drawBitmap(img_warm_mark,
						x - (img_warm_mark.getWidth() >> 1) + vibration,
						y + (img_warm_mark.getHeight() >> 1) + vibration, paint);
		}

		// isDropDown starts true, so the meteor and its effect draw in every phase, bottom-aligned
		// at y and centered on x.
		if (isDropDown) {
			if (img_meteo_effect != null)
				canvas.drawBitmap(
						img_meteo_effect,
						x - (img_meteo_effect.getWidth() >> 1),
						y - img_meteo_effect.getHeight(),
						null);
			if (img_meteo != null)
				canvas.drawBitmap(
						img_meteo,
						x - (img_meteo.getWidth() >> 1),
						y - img_meteo.getHeight(),
						null);
		}

	}

	public void paintAll(Canvas canvas) {
		/**
		 * 倒序绘制陨石实体
		 */
		for (int i = meteos.size() - 1; i >= 0; i--) {
			Meteo meteo = meteos.get(i);
			meteo.paint(canvas);
		}
	}

	/**
	 * Only nulls each clone's fields; the shared bitmaps are recycled by the instance that loaded
	 * them, in close.
	 */
	public void removeMeteos() {
		/**
		 * 在陨石列表中利用倒循环方式来清理陨石实体
		 */
		for (int i = meteos.size() - 1; i >= 0; i--) {
			Meteo meteo = meteos.get(i);
			meteo.img_meteo = null;
			meteo.img_meteo_effect = null;
			meteo.img_warm_mark = null;
			meteo.img_line = null;
			meteos.remove(i);
		}
	}

	/**
	 * A second call would dereference null bitmaps, so this runs once, after init.
	 */
	public void close() {
		removeMeteos();

		img_meteo.recycle();
		img_meteo_effect.recycle();
		img_warm_mark.recycle();
		img_line.recycle();

		img_meteo = null;
		img_meteo_effect = null;
		img_warm_mark = null;
		img_line = null;

		isMultiMeteo = false;
		endMultiMeteo = false;

	}

}
