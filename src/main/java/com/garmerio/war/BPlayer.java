/*
 * Manages the wingmen that fly beside the main player, all kept in the static bplayers list. The
 * no-arg constructor runs init, which reads the save slots and adds a left and/or right wingman
 * built by the two-argument constructor; that object itself is never added. Each wingman loads its
 * images, mirrors its wing and pushes its saved level into a static Bullet, Monster or Constant
 * value by type. Per frame, refresh shifts the list through move, moveDelay swings wings and
 * drifts or returns wingmen, and paintAll draws them. close, called on any instance, recycles all
 * images and empties the list.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;

import java.util.Vector;

/**
 * 僚机类
 * 
 */
public class BPlayer extends Player {
	// 僚机类型
	public final static byte RAPID_SHOOTER = 1; // 连射型僚机
	/**
	 * These codes also name the image files, so type 2 loads img/bplayer_2.png and
	 * img/bplayer_wing_2.png; a save slot of 0 means no wingman.
	 */
	public final static byte DETONATER = 2; // 扩展型僚机
	public final static byte ICE_BOUNDER = 3; // 减速型僚机
	public final static byte LIGHTENER = 4; // 波动型僚机

	/** 僚机类型 */
	public int type;
	/**
	 * 	私有标记方向
	 *  0：向左移动
	 *  1：向右移动
	 */
	private byte direction;
	/** 浮点型 移动速度 */
	private float move_velocity = 0.05f;
	/** 僚机是否正在调整位置 */
	private boolean isMove;
	/** 僚机进行位置微调开始时间 */
	private long start_move_time;
	/** 僚机进行位置微调耗时 */
	private long take_move_time;
	/** 僚机持续移动时间 */
	private long always_move_time;

	/** 僚机阵列 */
	public static Vector<BPlayer> bplayers = new Vector<BPlayer>();

	/** 波动僚机中心坐标 */
	public static float img_bplayer_w_center;
	/**
	 * Both centers are static and set only when a LIGHTENER is constructed, so the most recently
	 * built one decides them.
	 */
	public static float img_bplayer_h_center;

	/** 波动僚机波动旋转累计次数 */
	public byte count;
	/** 标记僚机坐落方位，左为true，右为false */
	private boolean isLeft;

	/**
	 * 无参构造方法，调用初始化方法
	 */
	public BPlayer() {
		// init fills the shared static list, so a second no-arg construction without an earlier
		// close adds another pair of wingmen.
		init();
	}

	/**
	 * 设置僚机图片
	 * 
	 * @param type
	 *            僚机种类
	 * @param isLeft
	 *            是否位于主角左侧
	 */
	public BPlayer(int type, boolean isLeft) {
		// 设置僚机图片
		img_player_body = ResourceManager.getNoCahce("img/bplayer_" + type + ".png");
		img_wing_left = ResourceManager.getNoCahce("img/bplayer_wing_" + type + ".png");
		// 水平翻转图片
		int w = img_wing_left.getWidth();
		int h = img_wing_left.getHeight();
		Matrix m = new Matrix();
		// Scaling x by -1 mirrors the left wing; createBitmap applies the matrix to the whole w by
		// h image to make the right wing.
		m.postScale(-1, 1); // 镜像水平翻转
		img_wing_right = Bitmap.createBitmap(img_wing_left, 0, 0, w, h, m, true);

		// 僚机种类
		this.type = type;
		// 读取僚机等级
		BPLV bplv = main.flyData.bp_lvs.get(type);
		level = bplv.bp_lv;
		// Each type writes its level into one shared static setting; for a LIGHTENER at level 5
		// the delay becomes (20 - 5) * 100 = 1500, and other type codes change nothing.
		switch (type) {
		case RAPID_SHOOTER:
			Bullet.bp_dmg = level;
			break;
		case DETONATER:
			Monster.bp_dmg = level;
			break;
		case ICE_BOUNDER:
			Monster.bp_slow = level;
			break;
		case LIGHTENER:
			Constant.BABY_L_BULLET_INIT_TIME = (20 - level) * 100;
			break;
		}
		// 坐标：主角左侧或右侧
		this.isLeft = isLeft;
		// A left wingman stands its own body width plus half its wing width left of the player,
		// e.g. player x 200, body 40, wing 30 gives 200 - 40 - 15 = 145; a right one starts after
		// the player's body width instead.
		if (isLeft) {
			x = MyCanvas.player.x - img_player_body.getWidth()
					- (img_wing_left.getWidth() >> 1);
		} else {
			x = MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
					+ (img_wing_left.getWidth() >> 1);
		}
		// y sits one wingman body height below the player's y.
		y = MyCanvas.player.y + img_player_body.getHeight();
		// 设置波动僚机中心坐标
		if (type == LIGHTENER) {
			img_bplayer_w_center = x + (img_player_body.getWidth() >> 1);
			img_bplayer_h_center = y + (img_player_body.getHeight() >> 1);
		}
		// 设置僚机连续移动时间
		always_move_time = System.currentTimeMillis();
	}

	/**
	 * @Description 根据存档将僚机添加到阵列中
	 * */
	@Override
	public void init() {
		// 左侧僚机
		if (main.flyData.isBP_1 != 0) {
			// The save slot holds the type code of the left wingman, which the constructor also
			// uses to choose images and level.
			BPlayer bplayer = new BPlayer(main.flyData.isBP_1, true);
			bplayers.add(bplayer);
		}
		// 右侧僚机
		if (main.flyData.isBP_2 != 0) {
			BPlayer bplayer = new BPlayer(main.flyData.isBP_2, false);
			bplayers.add(bplayer);
		}
	}

	@Override
	public void move(float velocity_x, float velocity_y) {
		// 暂时只有连射型僚机可以实时移动
		if (type == RAPID_SHOOTER) {
			// Only this type follows refresh; the clamps below keep a left wingman between player
			// wing/6 minus its body width and the screen width minus player body, player wing/6
			// and its body width, and a right one between player wing/6 plus player body width and
			// the screen width minus player wing/6.
			x += velocity_x;
			y += velocity_y;
			// 左翼僚机 移动是判断左翼是否超出边界
			if (isLeft) {
				// 右边界
				if (x >= Constant.CW - MyCanvas.player.img_player_body.getWidth()
						- MyCanvas.player.img_wing_left.getWidth() / 6 - img_player_body.getWidth()) {
					x = Constant.CW - MyCanvas.player.img_player_body.getWidth()
							- MyCanvas.player.img_wing_left.getWidth() / 6 - img_player_body.getWidth();
				}
				// 左边界
				else if (x <= MyCanvas.player.img_wing_left.getWidth() / 6 - img_player_body.getWidth()) {
					x = MyCanvas.player.img_wing_left.getWidth() / 6 - img_player_body.getWidth();
				}
			}
			// 右翼僚机 移动是判断右翼是否超出边界
			else {
				// 右边界
				if (x >= Constant.CW - MyCanvas.player.img_wing_left.getWidth() / 6) {
					x = Constant.CW - MyCanvas.player.img_wing_left.getWidth() / 6;
				}
				// 左边界
				else if (x <= MyCanvas.player.img_wing_left.getWidth() / 6 + MyCanvas.player.img_player_body
						.getWidth()) {
					x = MyCanvas.player.img_wing_left.getWidth() / 6 + MyCanvas.player.img_player_body.getWidth();
				}
			}
		}
	}

	/**
	 * 控制僚机的左右移动
	 * 
	 * @param velocity_x
	 *            X轴移动速度
	 * @param velocity_y
	 *            Y轴移动速度
	 */
	public static void refresh(float velocity_x, float velocity_y) {
		int i = 0, len = bplayers.size();
		// 控制左右僚机平移
		for (; i < len; i++) {
			bplayers.get(i).move(velocity_x, velocity_y);
		}
	}

	/**
	 * 控制僚机的延迟移动、旋转切换等动作
	 * */

	public void moveDelay() {
		int i = 0, len = bplayers.size();
		// 各僚机摇摆摆动
		for (; i < len; i++) {
			BPlayer cur_bplayer = bplayers.get(i);
			// 僚机摇摆摆动
			if (cur_bplayer.shake) {
				// The angle climbs by 10 until it passes 30 and falls by 10 until it drops below
				// -20, so starting from 0 it swings between -30 and 40.
				cur_bplayer.angle += 10;
				if (cur_bplayer.angle > 30) {
					cur_bplayer.shake = false;
				}
			} else {
				cur_bplayer.angle -= 10;
				if (cur_bplayer.angle < -20) {
					cur_bplayer.shake = true;
				}
			}
			// 左右移动逻辑
			// 连射型僚机拉脱判断
			if (cur_bplayer.type == DETONATER || cur_bplayer.type == RAPID_SHOOTER) {
				// 连射型僚机位置错位且未移动
				if (cur_bplayer.x != (MyCanvas.player.x - cur_bplayer.img_player_body.getWidth()
						- (cur_bplayer.img_wing_left.getWidth() >> 1))
						|| cur_bplayer.x != (MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
								+ (cur_bplayer.img_wing_left.getWidth() >> 1))) {
					// isMove and start_move_time belong to the instance moveDelay runs on, not to
					// each wingman, so one start time governs the return of every wingman in the
					// list.
					if (!isMove) {
						// 记录开始归位的时间
						start_move_time = System.currentTimeMillis();
						isMove = true;
					}
				}
			} else if (cur_bplayer.type == ICE_BOUNDER) {
				// 僚机左右游走，每隔一秒随机切换方向
				cur_bplayer.take_move_time = System.currentTimeMillis() - cur_bplayer.always_move_time;
				// Every CHANGE_DIRECTION_TIME milliseconds a new direction comes from
				// Rand.getRnd(0, 1); 0 moves left and any other value moves right.
				if (cur_bplayer.take_move_time >= Constant.CHANGE_DIRECTION_TIME) {
					cur_bplayer.direction = (byte) Rand.getRnd(0, 1);
					cur_bplayer.always_move_time = System.currentTimeMillis();
				}
				// 移动位置
				// 向左移动
				if (cur_bplayer.direction == 0) {
					// 达到左边界，循环往复向右
					if (cur_bplayer.x <= cur_bplayer.img_wing_left.getWidth()) {
						// Reaching an edge flips the direction, but this frame's step below still
						// goes the old way.
						cur_bplayer.direction = 1;
					}
					// 向左平移
					cur_bplayer.x -= Constant.SPEED_X * 5;
				}
				// 向右移动
				else {
					// 达到右边界，循环往复向左
					if (cur_bplayer.x >= Constant.CW - cur_bplayer.img_player_body.getWidth()
							- cur_bplayer.img_wing_left.getWidth()) {
						cur_bplayer.direction = 0;
					}
					// 向右平移
					cur_bplayer.x += Constant.SPEED_X * 5;
				}
			}
		}
		// 僚机转场集中
		if (isMove) {
			// The step grows with time since the return began: SPEED_X * 0.05 * elapsed, so after
			// 200 ms each frame moves 10 times SPEED_X.
			long take_move_time = System.currentTimeMillis() - start_move_time;
			i = 0;
			len = bplayers.size();
			for (; i < len; i++) {
				BPlayer cur_bplayer = bplayers.get(i);
				if (cur_bplayer.type == DETONATER || cur_bplayer.type == RAPID_SHOOTER) {
					// 拉脱的僚机要归位
					// 判断僚机在主角左方还是右方
					if (cur_bplayer.isLeft) {
						// The home spot is the same one the constructor used for a left wingman;
						// the wingman moves toward it from whichever side it is on.
						if ((MyCanvas.player.x - cur_bplayer.img_player_body.getWidth()
								- (cur_bplayer.img_wing_left.getWidth() >> 1)) > cur_bplayer.x) {
							// 移动僚机 从左向右移动
							cur_bplayer.x += Constant.SPEED_X * move_velocity * take_move_time;
							// 调整僚机不能移动过当前位置
							if (cur_bplayer.x >= (MyCanvas.player.x - cur_bplayer.img_player_body.getWidth()
									- (cur_bplayer.img_wing_left.getWidth() >> 1))) {
								cur_bplayer.x = MyCanvas.player.x
										- cur_bplayer.img_player_body.getWidth()
										- (cur_bplayer.img_wing_left.getWidth() >> 1);
								// Snapping any one wingman home clears the shared flag, which ends
								// the return for all wingmen from the next frame.
								isMove = false;
							}
						} else {
							// 移动僚机 从右向左移动
							cur_bplayer.x -= Constant.SPEED_X * move_velocity * take_move_time;
							// 调整僚机不能移动过当前位置
							if (cur_bplayer.x <= (MyCanvas.player.x - cur_bplayer.img_player_body.getWidth()
									- (cur_bplayer.img_wing_left.getWidth() >> 1))) {
								cur_bplayer.x = MyCanvas.player.x
										- cur_bplayer.img_player_body.getWidth()
										- (cur_bplayer.img_wing_left.getWidth() >> 1);
								isMove = false;
							}
						}
					} else {
						if ((MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
								+ (cur_bplayer.img_wing_left.getWidth() >> 1)) > cur_bplayer.x) {
							// 移动僚机 从左向右移动
							cur_bplayer.x += Constant.SPEED_X * move_velocity * take_move_time;
							// 调整僚机不能移动过当前位置
							if (cur_bplayer.x >= MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
									+ (cur_bplayer.img_wing_left.getWidth() >> 1)) {
								cur_bplayer.x = MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
										+ (cur_bplayer.img_wing_left.getWidth() >> 1);
								isMove = false;
							}
						} else {
							// 移动僚机 从右向左移动
							cur_bplayer.x -= Constant.SPEED_X * move_velocity * take_move_time;
							// 调整僚机不能移动过当前位置
							if (cur_bplayer.x <= MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
									+ (cur_bplayer.img_wing_left.getWidth() >> 1)) {
								cur_bplayer.x = MyCanvas.player.x + MyCanvas.player.img_player_body.getWidth()
										+ (cur_bplayer.img_wing_left.getWidth() >> 1);
								isMove = false;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 *            画布
	 */
	@Override
	public void paint(Canvas canvas) {
		// 绘制机身图片
		canvas.drawBitmap(img_player_body, x, y, null);
		// 绘制左旋翼图像
		canvas.save();
		// Both wings pivot about the point at half the body width and a quarter of the body
		// height, the left by angle and the right by -angle, so they swing as a mirror pair; a
		// dead wingman draws them unrotated.
		if (!isDead)
			canvas.rotate(angle, x + (img_player_body.getWidth() >> 1), y + (img_player_body.getHeight() >> 2));
		// The left wing ends at the body's center line and the right wing starts there.
		canvas.drawBitmap(img_wing_left, x + ((img_player_body.getWidth() >> 1) - img_wing_left.getWidth()),
				y + (img_player_body.getHeight() >> 2), null);
		// restore undoes the rotation so it does not carry into the right wing or later drawing.
		canvas.restore();
		// 绘制右旋翼图像
		canvas.save();
		if (!isDead)
			canvas.rotate(-angle, x + (img_player_body.getWidth() >> 1), y + (img_player_body.getHeight() >> 2));
		canvas.drawBitmap(img_wing_right, x + (img_player_body.getWidth() >> 1),
				y + (img_player_body.getHeight() >> 2), null);
		canvas.restore();

	}

	/**
	 * 绘制僚机阵列
	 * 
	 * @param canvas
	 *            画布
	 */
	public static void paintAll(Canvas canvas) {
		// 按位置绘制僚机
		int i = 0, len = bplayers.size();
		for (; i < len; i++) {
			bplayers.get(i).paint(canvas);
		}
	}

	/**
	 * 释放对象资源
	 */
	@Override
	public void close() {
		// 释放僚机对象资源
		for (int i = bplayers.size() - 1; i >= 0; i--) {
			// Walking from the end lets remove(i) run without shifting entries not yet visited;
			// afterwards the list is empty until init runs again.
			bplayers.get(i).img_player_body.recycle();
			bplayers.get(i).img_wing_left.recycle();
			bplayers.get(i).img_wing_right.recycle();
			bplayers.get(i).img_player_body = null;
			bplayers.get(i).img_wing_left = null;
			bplayers.get(i).img_wing_right = null;
			bplayers.remove(i);
		}
	}
}
