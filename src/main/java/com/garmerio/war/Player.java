/*
 * Holds the player's aircraft: it loads and pre-transforms its bitmaps, advances animation and
 * power-up timers each frame, and draws the body, wings, laser, booster flame, revival effect and
 * damage marker. init must run before update, move and paint, because they read the bitmaps and
 * sizes it sets. close recycles bitmaps and clears every static boolean flag. Power-up states live
 * in static flags that Booster and other code set; update reads them each frame to expire a state
 * and to scale Constant.MAP_MOVE_SPEED and MONSTER_MOVE_SPEED up and back down. Calling update
 * once per frame before paint keeps the counters that paint reads in step.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;

import java.util.Vector;

public class Player {
	
	/**
	 * Factor that Booster multiplied the map, monster and Monster.sub_speed speeds by; update
	 * divides by it when the boost ends, so it must not change mid-boost, and Booster only
	 * overwrites it while not boosting.
	 */
	private static int booster_acceleration;
	
	/**
	 * Limit for end_booster_time: milliseconds when start_booster is a timestamp, fly_height units
	 * when isHeightFly.
	 */
	private static int booster_height; //加速飞行
	
	/**
	 * update resets this to the current time after each deceleration step, so each step measures
	 * time since the previous step.
	 */
	public static long start_final_fly_time;
	
	public float x;
	
	public float y;
	
	public float img_player_w_center;
	
	public float img_player_h_center;
	
	/**
	 * Collision box inset by a sixth of the body width; update recomputes only this x part each
	 * frame.
	 */
	public float player_rect_x;		// 玩家矩形碰撞区域
	
	public float player_rect_y;		// 玩家矩形碰撞区域
	
	/**
	 * Two thirds of the body width, so with the sixth inset the box is centred: a body 90 wide
	 * gives x+15 with width 60, leaving 15 on each side.
	 */
	public int   img_player_rect_w;
	
	public int img_player_rect_h;
	
	public Bitmap img_player_body;
	
	public Bitmap img_player_head;
	
	Bitmap img_wing_left;		// 左机翼
	
	private Bitmap img_wing_left1;	// 左机翼1
	
	Bitmap img_wing_right;		// 右机翼
	
	private Bitmap img_wing_right1;	// 右机翼1
	
	// 动画控制
	
	private byte index;
	
	/**
	 * Type 1 flap counter; it swings between -1 and 1 so that wing flips every two updates.
	 */
	private byte change;
	
	/**
	 * Counts boost or laser frames; index advances only on odd counts. After 127 the byte wraps to
	 * -128, and -127 % 2 is -1, so the alternation continues.
	 */
	private byte change_power;
	
	public int type; //飞机模型
	
	public int level;
	
	//尾焰
	private Bitmap img_booster_run_1;
	
	private Bitmap img_booster_run_2;
	
	public int img_booster_w;
	
	public float img_booster_x;
	
	private long end_booster_time;
	
	/**
	 * Second booster phase: speeds are already restored but monsters are still cleared until
	 * IS_NORMAL_TIME passes.
	 */
	private boolean isNormal = false;
	
	public long start_booster;
	
	/**
	 * Per-millisecond rates multiplied by elapsed time during the final-fly slowdown.
	 */
	private float deceleration_map = 0.002f;
	
	private float deceleration_monster = 0.003f;
	
	public long start_normal_time; 
	
	//非1型飞机翅膀摆动使用的变量
	float angle;
	boolean shake = true;
	
	public long init_magnet_time; //初始化磁铁时间 
	
	public boolean isOpenMagnet = false; //是否启动磁铁
	
	public static final int PLAYER_1 = 1;
	
	public static final int PLAYER_2 = 2;
	
	public static final int PLAYER_3 = 3;
	
	/**
	 * Three laser glow frames (laser_2 to laser_4) and three booster frames (booster_run_2 to 4),
	 * selected by index 0..2; init fills both and close empties them.
	 */
	public static Vector<Bitmap> impulsions_1 = new Vector<Bitmap>();
	
	public static Vector<Bitmap> impulsions_2 = new Vector<Bitmap>();
	
	public static boolean isLaser = false;
	
	public static boolean isBooster = false;
	
	public static boolean isHeightFly = false;
	
	public static boolean isDead = false;
	
	public static boolean p3Dead = false;
	
	//激光参数
	
	public int img_laser_w;
	
	public int img_laser_h;
	
	public float img_laser_x;
	
	private Bitmap img_laser;
	
	public long laser_time;
	
	private boolean wing = true;
	
	private boolean isScale = true;
	
	/**
	 * Horizontal pulse factor oscillating between about 0.9 and 1.1 while a laser or boost is
	 * active.
	 */
	private float scale_power = 1.0f;
	
	public static boolean isFinalFly = false;
	
	public static boolean isStartFinalFly = false;
	
	public static boolean isFlyAgain = false;
	
	//复活动画相关的参数
	
	private Paint paint;
	
	private int alpha_light = 255; //透明度
	
	/**
	 * The revival cross starts at twice its size and shrinks by 0.1 per frame; the circle and
	 * wings appear only once it reaches 1.
	 */
	private float scale_cross = 2.0f;
	
	private Bitmap img_flyAgain_1;
	
	private Bitmap img_flyAgain_2;
	
	private float scale_circle = 0.1f;
	
	private Bitmap img_flyAgain_wing_left; //复活动画翅膀
	
	private Bitmap img_flyAgain_wing_right;
	
	private float scale_wing = 0.1f;
	
	private float angle_wing = 40f;
	
	private Bitmap img_damage;
	
	//初始化图片
	
	public void init() {
		type = main.flyData.player_type;
		level = main.flyData.player_level;
		if(type != PLAYER_1){
			// Only non-type-1 planes have a separate head image; close frees the head or the extra
			// wing frames on the same split.
			img_player_head = ResourceManager.getNoCahce("img/playerhead" + type + ".png");
		}
		img_player_body = ResourceManager.getNoCahce("img/playerbody" + type + ".png");
		img_wing_left = ResourceManager.getNoCahce("img/playerwing" + type + ".png");
		// Type 1 gets a second wing frame for flapping; every right wing is the left bitmap
		// mirrored with an x scale of -1.
		if(type == PLAYER_1){
			img_wing_left1 = ResourceManager.getNoCahce("img/playerwing" + type + "1.png");
			int width = img_wing_left1.getWidth();
			int height = img_wing_left1.getHeight();
			Matrix m = new Matrix();
			m.postScale(-1.0f, 1.0f);
			img_wing_right1 = Bitmap.createBitmap(img_wing_left1, 0, 0, width, height, m, true);
		}
		int width = img_wing_left.getWidth();
		int height = img_wing_left.getHeight();
		Matrix m = new Matrix();
		m.postScale(-1.0f, 1.0f);
		img_wing_right = Bitmap.createBitmap(img_wing_left, 0, 0, width, height, m, true);
		Bitmap img_temp = ResourceManager.getNoCahce("img/monsterbody00.png");
		// Centres the body horizontally (CW 480, body 80 gives x 200) and lifts it one
		// monster-body height above the bottom; img_temp is only measured and is recycled at the
		// end of init.
		x = ( Constant.CW - img_player_body.getWidth() ) >> 1;
		y = Constant.CH - img_player_body.getHeight() - img_temp.getHeight();
		player_rect_x = x + img_player_body.getWidth() / 6;
		player_rect_y = y + img_player_body.getHeight() / 6;
		img_player_rect_w = (img_player_body.getWidth() << 1) / 3;
		img_player_rect_h = img_player_body.getHeight() / 3;
		img_player_w_center = x + (img_player_body.getWidth() >> 1);
		img_player_h_center =  y + (img_player_body.getHeight() >> 1);
		//尾焰
		img_booster_run_1 = ResourceManager.getNoCahce("img/booster_run_1.png");
		img_booster_run_2 = ResourceManager.getNoCahce("img/booster_run_5.png");
		
		Matrix m1 = new Matrix();
		// Stretches the flame to run from the plane's centre to the screen bottom: with CH 800,
		// centre 700 and height 50 the scale is 2.0.
		float scale_y = (Constant.CH - img_player_h_center) / img_booster_run_2.getHeight();
		m1.postScale(1.0f, scale_y);
		img_booster_run_2 = Bitmap.createBitmap(img_booster_run_2, 0, 0, img_booster_run_2.getWidth(), 
				img_booster_run_2.getHeight(), m1, true);
		
		//激光相关
		img_laser = ResourceManager.getNoCahce("img/laser_1.png");
		int img_laser_real_w = img_laser.getWidth();
		int img_laser_real_h = img_laser.getHeight();
		
		Matrix m2 = new Matrix();
		// Stretches the laser from the top of the screen down to the plane's centre.
		float scale_y2 = img_player_h_center / img_laser_real_h;
		m2.postScale(1.0f, scale_y2);
		img_laser = Bitmap.createBitmap(img_laser, 0, 0, img_laser_real_w, img_laser_real_h, m2, true);
		
		for (int i = 0; i < 3; i++) {
			
			// This local shadows the field; the laser sizes read after the loop come from the
			// stretched field bitmap.
			Bitmap img_laser = ResourceManager.getNoCahce("img/laser_" + (i + 2) + ".png");
			impulsions_1.add(img_laser);
			Bitmap img_booster_run = ResourceManager.getNoCahce("img/booster_run_" + (i + 2) + ".png");
			impulsions_2.add(img_booster_run);
			
		}
		
		img_booster_x = x - (img_booster_run_1.getWidth() >> 1);
		img_booster_w = img_player_body.getWidth() + img_booster_run_1.getWidth();
		img_laser_w = img_laser.getWidth();
		img_laser_h = img_laser.getHeight();
		// The minus binds before the shift, so this is x plus half of (body width minus laser
		// width), centring the beam on the body.
		img_laser_x = x + (img_player_body.getWidth() - img_laser_w >> 1);
		
		//动画初始化
		
		paint = new Paint();
		paint.setAlpha(alpha_light);
		
		img_flyAgain_1 = ResourceManager.getNoCahce("img/fly_again_1.png");
		img_flyAgain_2 = ResourceManager.getNoCahce("img/fly_again_2.png");
		img_flyAgain_wing_left = ResourceManager.getNoCahce("img/fly_again_wing.png");
		
		Matrix m3 = new Matrix();
		m3.postScale(-1.0f, 1.0f);
		img_flyAgain_wing_right = Bitmap.createBitmap(img_flyAgain_wing_left, 0, 0, 
				img_flyAgain_wing_left.getWidth(), img_flyAgain_wing_left.getHeight(), m3, true);
		
		img_damage = ResourceManager.getNoCahce("img/damage.png");
		img_temp.recycle();
	}
	
	public void update(){
		// Move may have shifted x, so derived positions are rebuilt each frame.
		player_rect_x = x + img_player_body.getWidth() / 6;
		img_player_w_center = x + (img_player_body.getWidth() >> 1);
		img_booster_x = x - (img_booster_run_1.getWidth() >> 1);
		img_laser_x = x + (img_player_body.getWidth() - img_laser_w >> 1);
		//翅膀摆动动画
		if(type != PLAYER_1){
			if(shake) {
				angle += 10f;
				if(angle > 30) shake = false;
			} else {
				angle -= 10f;
				if(angle < -20) shake = true;
			}
		} else {
			// Trace from change 0 and wing true: change becomes 1 and wing false, then 0, then -1
			// and wing true, then 0, so the frame flips every two updates.
			if(wing){
				change++;
				if(change > 0) wing = false;
			} else {
				change--;
				if(change < 0) wing = true;
			}
		}
		
		if(isLaser || isBooster){
			if(isScale){
				scale_power += 0.05f;
				if(scale_power >= 1.1f) isScale = false;
			} else {
				scale_power -= 0.05f;
				if(scale_power <= 0.9f) isScale = true;
			}
			if(change_power % 2 != 0){
				index++;
				if(index > 2) index = 0;
			}
			change_power++;
		}
		
		// Revival: the laser is cut and meteors removed every frame. After the cross shrinks,
		// angle_wing drops 40 to 0 in ten steps of 4. Then alpha falls 20 per frame, from 255 to
		// -5 after 13 frames. Finally every parameter resets and the plane is recentred.
		if(isFlyAgain){
			if(isLaser){
				isLaser = false;
			}
			MyCanvas.meteo.removeMeteos();
			if(scale_cross > 1){
				scale_cross -= 0.1f;
			} else {
				Monster.allDie();
				if(angle_wing > 0){
					scale_circle += 0.15f;
					scale_wing += 0.1f;
					angle_wing -= 4;
				}else{
					scale_circle += 0.1f;
					scale_wing += 0.00001f;
					angle_wing -= 1;
					alpha_light -= 20;
					paint.setAlpha(alpha_light);
					if(alpha_light <= 0){
						isFlyAgain = false;
						x = ( Constant.CW - img_player_body.getWidth() ) >> 1;
						alpha_light = 255;
						scale_cross  = 2.0f;
						scale_circle = 0.1f;
						scale_wing = 0.1f;
						angle_wing = 40f;
						paint.setAlpha(alpha_light);
					}
				}
			}
		}
		
		if(isOpenMagnet){
			
			// The magnet expires after USE_MAGNET_TIME measured from openMagnet.
			if(System.currentTimeMillis() - init_magnet_time > Constant.USE_MAGNET_TIME){//5秒后关闭磁铁
				closeMagnet();
			}
		}
		
		// Each time FINAL_FLY_DECELERATION_TIME has passed, speeds drop by rate times elapsed
		// time: 1000 ms removes 2 from the map speed and 3 from the monster speed. If the map
		// speed would reach zero or less, the game switches to the main menu instead.
		if(isBooster && isFinalFly){	//最终飞行阶段逐步减速
			
			long time = System.currentTimeMillis() - start_final_fly_time;
			if(time >= Constant.FINAL_FLY_DECELERATION_TIME){
				
				if(Constant.MAP_MOVE_SPEED - (deceleration_map * time) <= 0){
					MyCanvas.setStateNew(Constant.FRAME_MAINMENU);
				} else {
					Constant.MAP_MOVE_SPEED -= (deceleration_map * time);
					Constant.MONSTER_MOVE_SPEED -= (deceleration_monster * time);
					start_final_fly_time = System.currentTimeMillis();
				}
			}
			
		} else if(isBooster && ! isFinalFly) {
			//判断是否停止掉加速状态掉的代码
			if(! isHeightFly){
				// Boost progress in milliseconds for item boosts, or in height climbed when the
				// boost was started by height.
				end_booster_time = System.currentTimeMillis() - start_booster;
			} else {
				
				end_booster_time = main.flyData.fly_height - start_booster;
			}
			
			if(! isNormal){
				// Dividing by the same factor undoes Booster's multiplication, so a speed of 5
				// boosted to 15 by a factor of 3 returns to 5.
				if(end_booster_time >= booster_height) {
					Monster.allDie();
					Constant.MAP_MOVE_SPEED = Constant.MAP_MOVE_SPEED / booster_acceleration;
					Constant.MONSTER_MOVE_SPEED = Constant.MONSTER_MOVE_SPEED / booster_acceleration;
					Monster.sub_speed = Monster.sub_speed / booster_acceleration;
					start_normal_time = System.currentTimeMillis();
					isNormal = true;
					isHeightFly = false;
				}
			} else {
				
				Monster.allDie();    //加速过程中全屏怪物死掉
				long temp_normal_time = System.currentTimeMillis() - start_normal_time;
				if(temp_normal_time > Constant.IS_NORMAL_TIME)  {
					isBooster = false;
					isNormal = false;
				}
			}
			
		} else if(isLaser){
			// The laser stops LASER_TIME after laser_time.
			if(System.currentTimeMillis() - laser_time >= Constant.LASER_TIME){
				isLaser = false;
			}
		}
		
	}
	
	/**
	 * 加速飞行
	 * @param height 是指飞机加速的高度或时间
	 */
	
	public static void Booster(int height, byte acceleration, boolean isItem){
		
		// The isBooster guard keeps a second call from multiplying the speeds again. In final fly
		// the speeds are first reset to 5 and 7, so the factor applies to fixed bases.
		if(! isBooster){
			Sounds.getInvincible();
			booster_height = height;
			booster_acceleration = acceleration;
			// 加速时关闭激光
			if(isLaser){ 
				isLaser = false;
			}   
			
			if(isFinalFly){
				Constant.MAP_MOVE_SPEED = 5;
				Constant.MONSTER_MOVE_SPEED = 7;
			}
			Constant.MAP_MOVE_SPEED *=  booster_acceleration;   //地图加速
			Constant.MONSTER_MOVE_SPEED *= booster_acceleration; //怪物速度加速
			Monster.sub_speed *= booster_acceleration;
			isBooster = true;
			// Item boosts are timed from now, and height boosts from the current height; otherwise
			// start_booster keeps its old value.
			if(isItem){
				MyCanvas.player.start_booster = System.currentTimeMillis(); //记录加速飞行开始的时间
			} else if(isHeightFly){
				MyCanvas.player.start_booster = main.flyData.fly_height;
			}
		}
	}
	
	/**
	 * 开启金币磁铁
	 */
	public void openMagnet(){
		init_magnet_time = System.currentTimeMillis();
		isOpenMagnet = true;
	};
	
	public void closeMagnet(){
		isOpenMagnet = false;
	}
	
	public boolean isOpenMagnet(){
		return isOpenMagnet;
	}
	
	public void move(float dx, float dy){
		x += dx;
		y += dy;
		// Clamps x so that the wings, which overhang the body, stay on screen with a margin of a
		// sixth of the wing width; y is not clamped.
		if(img_player_body != null && img_wing_left != null){
			if(x >= Constant.CW - img_player_body.getWidth() - img_wing_left.getWidth() / 6){
				x = Constant.CW - img_player_body.getWidth() - img_wing_left.getWidth() / 6;
			} else if(x <= 0 + img_wing_left.getWidth() / 6) {
				x = img_wing_left.getWidth() / 6;
			}
		}
	}
	
	public void paint(Canvas canvas){
		if(isLaser){
			Bitmap img_impulsion = impulsions_1.get(index);
			canvas.drawBitmap(img_impulsion, img_player_w_center - (img_impulsion.getWidth() >> 1), y + ((img_player_body.getHeight() - img_impulsion.getHeight()) >> 1), null);
			canvas.save();
			canvas.scale(scale_power,1);
			// Dividing x by scale_power cancels the canvas scale: the bitmap lands at center -
			// w*s/2 with width w*s, so the pulse stays centred on the plane.
			canvas.drawBitmap(img_laser, (img_player_w_center - img_laser.getWidth() * scale_power / 2) / scale_power, 0, null);
			canvas.restore();
		} else if(isBooster) {
			
			canvas.save();
			canvas.scale(scale_power,1);
			canvas.drawBitmap(img_booster_run_2, (img_player_w_center - img_booster_run_2.getWidth() * scale_power / 2) / scale_power, img_player_h_center, null);
			canvas.restore();
			Bitmap img_impulsion = impulsions_2.get(index);
			canvas.drawBitmap(img_impulsion, img_player_w_center - (img_impulsion.getWidth() >> 1), y - (img_impulsion.getHeight() >> 1), null);
			canvas.drawBitmap(img_booster_run_1, img_player_w_center - (img_booster_run_1.getWidth() >> 1), y - (img_impulsion.getHeight() / 6), null);
		}
			
		if(! isFlyAgain)			//飞机复活动画效果
			canvas.drawBitmap(img_player_body, x, y, null);
		
		canvas.save();
		// Each wing is rotated about a pivot at the body's centre, a fifth of the way down, with
		// opposite signs so the two wings mirror; save and restore keep each rotation from
		// leaking.
		if(! isDead && type != PLAYER_1)
			canvas.rotate(angle, x + (img_player_body.getWidth() >> 1), y + (img_player_body.getHeight() / 5));
		
		if(! isFlyAgain){		//飞机复活过程没有翅膀显示出来
			
			if(type != PLAYER_1){		//非1型飞机，显示摆动的翅膀
				// Left of x the wing shows w/2.2 of its width; the right-wing formula places the
				// same overhang past the body's right edge.
				canvas.drawBitmap(img_wing_left, x - img_wing_left.getWidth() / 2.2f, y + (img_player_body.getHeight() / 5), null);
			} else {
				if(wing)
					canvas.drawBitmap(img_wing_left, x - img_wing_left.getWidth() / 2.2f, y - img_wing_left.getHeight() / 8.0f, null);
				else 
					canvas.drawBitmap(img_wing_left1, x - img_wing_left.getWidth() / 2.2f, y - img_wing_left1.getHeight() / 8.0f, null);
			}
		
		}
		canvas.restore();
		canvas.save();
		if(! isDead && type != PLAYER_1)
			canvas.rotate(-angle, x + (img_player_body.getWidth() >> 1), y + (img_player_body.getHeight() / 5));
		
		if(! isFlyAgain){
			
			if(type != PLAYER_1){
				canvas.drawBitmap(img_wing_right, x + img_player_body.getWidth() - (img_wing_right.getWidth() - img_wing_right.getWidth() / 2.2f), y + (img_player_body.getHeight() / 5), null);
			} else {
				if(wing)
					canvas.drawBitmap(img_wing_right, x + img_player_body.getWidth() - (img_wing_right.getWidth() - img_wing_right.getWidth() / 2.2f), y - img_wing_right.getHeight() / 8.0f, null);
				else 
					canvas.drawBitmap(img_wing_right1, x + img_player_body.getWidth() - (img_wing_right1.getWidth() - img_wing_right1.getWidth() / 2.2f), y - img_wing_right1.getHeight() / 8.0f, null);
			}
		
		}
		
		canvas.restore();
		
		// The head is drawn after the wings so it covers their roots.
		if(! isFlyAgain && type != PLAYER_1)	//飞机复活动画效果
			canvas.drawBitmap(img_player_head, x, y, null);
		
		/* 飞机复活动画效果 */
		
		if(isFlyAgain){
			// Mirrors update's phases: the cross always draws, and the circle and wings draw only
			// after the cross has shrunk to 1. Coordinates are divided by the scale to counter
			// canvas.scale.
			if(scale_cross <= 1){
				
				canvas.save();
				canvas.rotate(angle_wing, Constant.CW >> 1, img_player_h_center + (img_flyAgain_wing_left.getHeight() * scale_wing / 2) - (img_flyAgain_1.getHeight() * 2 / 5));
				canvas.scale(scale_wing, scale_wing);
				canvas.drawBitmap(img_flyAgain_wing_left, ((Constant.CW >> 1) - (img_flyAgain_wing_left.getWidth() * scale_wing)) / scale_wing, (img_player_h_center - (img_flyAgain_wing_left.getHeight() * scale_wing / 2) - (img_flyAgain_1.getHeight() * 2 / 5)) / scale_wing, paint);
				canvas.restore();
				
				canvas.save();
				canvas.rotate(-angle_wing, Constant.CW >> 1, img_player_h_center + (img_flyAgain_wing_left.getHeight() * scale_wing / 2) - (img_flyAgain_1.getHeight() * 2 / 5));
				canvas.scale(scale_wing, scale_wing);
				canvas.drawBitmap(img_flyAgain_wing_right, (Constant.CW >> 1) / scale_wing, (img_player_h_center - (img_flyAgain_wing_left.getHeight() * scale_wing / 2) - (img_flyAgain_1.getHeight() * 2 / 5)) / scale_wing, paint);
				canvas.restore();
				
				canvas.save();
				canvas.scale(scale_circle, scale_circle);
				canvas.drawBitmap(img_flyAgain_2, (Constant.CW - (img_flyAgain_2.getWidth() * scale_circle)) / 2 / scale_circle, (img_player_h_center - (img_flyAgain_2.getHeight() * scale_circle / 2)) / scale_circle, paint);
				canvas.restore();
			}
			canvas.save();
			canvas.scale(scale_cross, scale_cross);
			
			canvas.drawBitmap(img_flyAgain_1, (Constant.CW - (img_flyAgain_1.getWidth() * scale_cross)) / 2 / scale_cross, (img_player_h_center - (img_flyAgain_1.getHeight() * scale_cross / 2)) / scale_cross, paint);
			canvas.restore();
		}

		
		if(isDead){
			
			canvas.drawBitmap(img_damage, img_player_w_center - (img_damage.getWidth() >> 1), img_player_h_center - (img_damage.getHeight() >> 1), null);
		}
		
	}
	
	public void close(){
		
		img_player_body.recycle();
		img_wing_left.recycle();
		img_wing_right.recycle();
		img_booster_run_1.recycle();
		img_laser.recycle();
		
		img_player_body = null;
		img_wing_left = null;
		img_wing_right = null;
		img_booster_run_1 = null;
		img_laser = null;
		
		if(type == PLAYER_1){
			img_wing_left1.recycle();
			img_wing_right1.recycle();
			img_wing_left1 = null;
			img_wing_right1 = null;
		} else {
			img_player_head.recycle();
			img_player_head = null;	
		}
	
		// Removes from index 2 down so each removal leaves the lower indexes in place.
		for (int i = 2; i >= 0; i--) {
			Bitmap img_impulsion = impulsions_1.get(i);
			img_impulsion.recycle();
			impulsions_1.remove(i);
			Bitmap img_booster = impulsions_2.get(i);
			img_booster.recycle();
			impulsions_2.remove(i);
		}
		isDead = false;
		p3Dead = false;
		isBooster = false;
		isLaser = false;
		isFinalFly = false;
		isStartFinalFly = false;
		isFlyAgain = false;
		isHeightFly = false;
	}
	
}
