/*
 * Fires and updates the player's bullets and those of the helper ("baby") players, using one
 * template instance (MyCanvas.bullet) and a shared static list of live bullets. init prepares the
 * template's image and one GameObject per helper, initBullet clones the template into the list on
 * per-type timers, refresh moves each bullet, runs its type effect and tests it against
 * Monster.monsters, and paintAll draws the list. init must run before initBullet and refresh,
 * since they rely on the template's image and helper objects and on the static obj_w/obj_h.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;

import java.util.Vector;

public class Bullet{
	
	public static final byte SINGLE_SHOT = 1;
	public static final byte DUAL_SHOT = 2;
	/**
	 * Live bullets, shared by every caller; refresh and removeAll walk it from the end so
	 * remove(i) never skips an element.
	 */
	public static Vector<Bullet> bullets = new Vector<Bullet>();
	public static byte type = SINGLE_SHOT;
	/**
	 * True only when init consumed a dual-shot charge; refresh reverts type to SINGLE_SHOT only
	 * when this is false and BULLET_DUAL_TIME has passed since change_dual_time.
	 */
	public static boolean isDualShot = false;
	public static long change_dual_time;
	public static int bp_dmg;
	/**
	 * Size of the main bullet image, taken from the template in init and used for every main
	 * bullet's hitbox.
	 */
	private static int obj_w,obj_h;
	private Bitmap img_bullet;
	/**
	 * Read on the template only: time of the last main volley.
	 */
	public long initBulletTime;
	/**
	 * Per-bullet trail timers: the detonator and ice-bound bullets emit a particle each time these
	 * are older than 80 ms and 50 ms respectively.
	 */
	private long initDBBulletTime;
	private long initIBBulletTime;
	private boolean isLightner = false;
	/**
	 * Lightning fade: drops 20 per refresh, so after 13 refreshes (255 - 260 = -5) it is clamped
	 * to 0 and the bullet is removed.
	 */
	private int alpha_light = 255;
	/**
	 * Spawn timers kept on the template, one per helper type rather than one per helper.
	 */
	public long initRBabyBulletTime;
	public long initLBabyBulletTime;
	/**
	 * Length and angle of the lightning beam from the helper centre to its target, set once by
	 * isLightner.
	 */
	private double dis;
	private float degree;
	public long initDBabyBulletTime;
	public long initIBabyBulletTime;
	/**
	 * On the template, one GameObject per helper in BPlayer.bplayers order; on a helper bullet, a
	 * one-entry list holding the same shared GameObject.
	 */
	private Vector<GameObject> baby_bullet_Objs;
	public float x,y;
	private int b_type;
	/**
	 * Prepares the template; when a dual-shot charge is left it switches to dual fire and uses up
	 * one charge.
	 */
	public void init()
	{
			if( main.flyData.temp_dual_shot_c>0 )
			{		
				type = DUAL_SHOT;
				isDualShot = true;
				main.flyData.temp_dual_shot_c--;
			}
			else
			{
				 type = SINGLE_SHOT;
				 isDualShot = false;
			}
			img_bullet = main.flyData.img_bullet;
			obj_w = img_bullet.getWidth();
			obj_h = img_bullet.getHeight();
			int bp_size = BPlayer.bplayers.size();
			if( bp_size > 0 )
			{
				baby_bullet_Objs = new Vector<GameObject>();
				for( int i = 0 ; i < bp_size ; i++)
				{
					BPlayer bPlayer = BPlayer.bplayers.get(i);
					GameObject game_object = new GameObject();
					if( bPlayer.type != BPlayer.LIGHTENER )
					{
						// Levels 1 to 10 map to scale 0.5 + 0.05 * level (level 4 gives 0.7); any
						// other level leaves the GameObject's own default scale.
						switch (bPlayer.level) {
						case 1:
							game_object.scale = 0.55f;
							break;
						case 2:
							game_object.scale = 0.6f;
							break;
						case 3:
							game_object.scale = 0.65f;
							break;
						case 4:
							game_object.scale = 0.7f;
							break;
						case 5:
							game_object.scale = 0.75f;
							break;
						case 6:
							game_object.scale = 0.8f;
							break;
						case 7:
							game_object.scale = 0.85f;
							break;
						case 8:
							game_object.scale = 0.9f;
							break;
						case 9:
							game_object.scale = 0.95f;
							break;
						case 10:
							game_object.scale = 1f;
							break;
						default:
							break;
						}
					}
					else
					{
						// lightning bullets fade out through their paint's alpha
						game_object.paint = new Paint();
					}
					// The image file is chosen by the helper's type number.
					game_object.img = ResourceManager.getNoCahce("img/baby_bullet_"+bPlayer.type+".png");
					// Centres the scaled image across the helper's body: body 80 wide, image 40 at
					// scale 0.75 gives (80 - 30) / 2 = 25.
					game_object.x = (bPlayer.img_player_body.getWidth() - game_object.img.getWidth()*game_object.scale)/2;
					game_object.y = bPlayer.y;
					baby_bullet_Objs.add(game_object);
				}
			}
	}
	/**
	 * Called on the template; fires a main volley once BULLET_INIT_TIME has passed, then offers
	 * each helper a bullet gated by its type's timer.
	 */
	public void initBullet()
	{
		if( System.currentTimeMillis() - initBulletTime >= Constant.BULLET_INIT_TIME)
		{
			float player_center_x = MyCanvas.player.img_player_w_center;
			
			if( type == Bullet.SINGLE_SHOT)
			{
				Bullet bl = MyCanvas.bullet.clone();
				bl.x = player_center_x ;	
				bl.y = MyCanvas.player.y ;
				Bullet.bullets.add(bl);
			}
			else
			{
				Bullet bl1 = MyCanvas.bullet.clone();
				// Dual shot puts the two bullets a third of the body width either side of centre:
				// width 90 gives offsets of -30 and +30.
				bl1.x = player_center_x -MyCanvas.player.img_player_body.getWidth()/3;	
				bl1.y = MyCanvas.player.y;
				Bullet bl2 = MyCanvas.bullet.clone();
				bl2.x = MyCanvas.player.img_player_body.getWidth()/3+player_center_x;	
				bl2.y = MyCanvas.player.y;
				Bullet.bullets.add(bl1);
				Bullet.bullets.add(bl2);
			}
			initBulletTime = System.currentTimeMillis();
		}
		int bp_size = BPlayer.bplayers.size();
		if( bp_size > 0)
		{
			for(int i = 0 ; i < bp_size ;i++)
			{
				BPlayer bPlayer = BPlayer.bplayers.get(i);
				// A clone is built for every helper on every call but joins the list only when its
				// type's timer has expired.
				Bullet bullet = b_clone(i);
				bullet.b_type = bPlayer.type;
				bullet.x = bPlayer.x;
				bullet.y = bPlayer.y;	
				switch (bullet.b_type) {
				case BPlayer.RAPID_SHOOTER:
					// With a positive interval, the timer reset after the first helper fires means
					// a second helper of the same type does not fire on this call.
					if( System.currentTimeMillis() - initRBabyBulletTime >= Constant.BABY_R_BULLET_INIT_TIME)
					{
						Bullet.bullets.add(bullet);
						initRBabyBulletTime = System.currentTimeMillis();
					}
						break;
				case BPlayer.DETONATER:
					if( System.currentTimeMillis() - initDBabyBulletTime >= Constant.BABY_D_BULLET_INIT_TIME)
					{
						Bullet.bullets.add(bullet);
						initDBabyBulletTime = System.currentTimeMillis();
						// Starting the trail timer here delays the first particle by 80 ms after
						// launch.
						bullet.initDBBulletTime = System.currentTimeMillis();
					}
						break;
				case BPlayer.ICE_BOUNDER:
					if( System.currentTimeMillis() - initIBabyBulletTime >= Constant.BABY_I_BULLET_INIT_TIME)
					{
						Bullet.bullets.add(bullet);
						initIBabyBulletTime = System.currentTimeMillis();
						bullet.initIBBulletTime = System.currentTimeMillis();
					}
						break;	
				case BPlayer.LIGHTENER:
					long take_time = System.currentTimeMillis() - initLBabyBulletTime;
					if( take_time >= Constant.BABY_L_BULLET_INIT_TIME)
					{
						Bullet.bullets.add(bullet);
						initLBabyBulletTime = System.currentTimeMillis();
					}
						break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Copies only the image, so the clone has no helper list and refresh and paint treat it as a
	 * main bullet; the caller sets its position.
	 */
	@Override
	public Bullet clone()
	{
		Bullet bullet = new Bullet();
		bullet.img_bullet = img_bullet;
		return bullet;
	}
	/**
	 * The clone has no main image, so only its helper part moves, hits and draws; i must index the
	 * list built by init, so the helper count must match what it was then.
	 */
	public Bullet b_clone(int i)
	{
		Bullet bullet = new Bullet();
		bullet.baby_bullet_Objs = new Vector<GameObject>();
		bullet.baby_bullet_Objs.add(baby_bullet_Objs.get(i));
		return bullet;
	}
	public void move(long ds_y)
	{
		y += Constant.SPEED_Y * ds_y;
	}
	public static void refresh()
	{
		// A dual mode not backed by a consumed charge expires after BULLET_DUAL_TIME.
		if( !isDualShot && type == DUAL_SHOT  )
		{
			long time = System.currentTimeMillis() - change_dual_time;
			if( time > Constant.BULLET_DUAL_TIME)
				type = SINGLE_SHOT;
		}
		for(int i = Bullet.bullets.size()-1 ; i >= 0 ;i--)
		{
			Bullet bullet = Bullet.bullets.get(i);
			float obj_x = 0;
			if( bullet.img_bullet != null)
			{
				bullet.move(Constant.BULLET_MOVE_SPEED);
				// Hitbox left edge, from the centre x the bullet is drawn around.
				obj_x = bullet.x - Bullet.obj_w/2;
			}
			float b_obj_x = 0;
			int b_obj_w = 0;
			int b_obj_h = 0;
			if( bullet.baby_bullet_Objs != null )
			{
				GameObject game_object = bullet.baby_bullet_Objs.get(0);
				switch (bullet.b_type) {
				case BPlayer.RAPID_SHOOTER:
						bullet.move(Constant.BABY_R_BULLET_MOVE_SPEED);
						break;
				case BPlayer.DETONATER:
					bullet.move(Constant.BABY_D_BULLET_MOVE_SPEED);
					long brk_time = System.currentTimeMillis() - bullet.initDBBulletTime;
					if( brk_time > 80 )
					{
						Partical.initPartical(bullet.x +game_object.x+game_object.img.getWidth()*game_object.scale /2, 
									bullet.y+game_object.img.getHeight()*game_object.scale *3/5 , 
									0, 0,0, 15, 15);
						bullet.initDBBulletTime = System.currentTimeMillis();
					}
						break;
				case BPlayer.ICE_BOUNDER:
					bullet.move(Constant.BABY_I_BULLET_MOVE_SPEED);
					long irt_time = System.currentTimeMillis() - bullet.initIBBulletTime;
					if( irt_time > 50 )
					{
						Partical.initPartical(bullet.x +game_object.x+game_object.img.getWidth()*game_object.scale /2, 
									bullet.y+game_object.img.getHeight()*game_object.scale *3/4 , 
									0, 0,0, 16, 16);
						bullet.initIBBulletTime = System.currentTimeMillis();
					}
						break;
				case BPlayer.LIGHTENER:
					// Chooses and kills a target on the first refresh that finds one; later calls
					// do nothing.
					isLightner(bullet);
					game_object.paint.setAlpha(bullet.alpha_light);
					bullet.alpha_light -= 20;
					if( bullet.alpha_light <= 0)
					{
						// Setting y below -100 makes the removal check just below drop the bullet
						// in this same pass.
						bullet.alpha_light = 0;
						// push the faded bullet off screen so it gets removed
						bullet.y = -150;
					}
						break;
				default:
					break;
				}
				b_obj_x = bullet.x + game_object.x; 
				b_obj_w = game_object.img.getWidth();
				b_obj_h = game_object.img.getHeight();
			}

			if( bullet.y <= -100)
			{
				bullet.close();
				Bullet.bullets.remove(i);	
			}
			else
			{
				for(int j = Monster.monsters.size()-1 ; j >= 0 ; j--)
				{
					Monster monster = Monster.monsters.get(j);
					int img_monster_w = monster.img_monster.getWidth();
					// Only the top two thirds of the monster image counts as its hitbox.
					int img_monster_h = (monster.img_monster.getHeight()*2 )/ 3;
				
					// A main bullet has no baby hitbox and a baby bullet no main one.
					boolean isCloider = bullet.img_bullet != null && MathUtil.RectCollision(
							monster.x, monster.y, img_monster_w, img_monster_h , 
							obj_x, bullet.y, Bullet.obj_w, Bullet.obj_h );
					boolean isBabyCloider = bullet.baby_bullet_Objs != null && MathUtil.RectCollision(
							monster.x, monster.y, img_monster_w, img_monster_h , 
							b_obj_x, bullet.y, b_obj_w, b_obj_h );
					if( isCloider || isBabyCloider )
					{
						// A monster that is frozen down loses its full hp_max to any hit except
						// from an ice-bound bullet.
						if( monster.freezeDown && bullet.b_type != BPlayer.ICE_BOUNDER){
							monster.hp_cur -= monster.hp_max;
						}else
						{
							if( isCloider)
							{
								monster.isEye = true;
								monster.startEyeTime = System.currentTimeMillis();
								// Main bullet damage equals the player's level.
								monster.hp_cur -= MyCanvas.player.level;
							}
							else
							{
								switch (bullet.b_type) {
								case BPlayer.RAPID_SHOOTER:
									monster.isEye = true;
									monster.startEyeTime = System.currentTimeMillis();
									monster.hp_cur -= Bullet.bp_dmg;
									break;
								case BPlayer.DETONATER:
									// A detonator hit only stores the impact centre and sets
									// Monster.isDetonater; it takes no hp from the monster here.
									Monster.monster_center_x = (bullet.baby_bullet_Objs.get(0).img.getWidth()>>1) + b_obj_x;
									Monster.monster_center_y = (bullet.baby_bullet_Objs.get(0).img.getHeight()>>1) + bullet.y;
									Monster.isDetonater = true;
									break;
								case BPlayer.ICE_BOUNDER:
									if(!monster.freezeDown)
									{
										Sounds.freeze();
										monster.freezed = true;
									}
									// Each ice hit has a 10% chance to freeze the monster down and
									// give it a horizontal speed of SPEED_X times Rand.getRnd(-3,
									// 3).
									if( Rand.isSuccess(0.1F) && !monster.freezeDown)
									{
										Sounds.freeze();
										monster.freezeDown = true;
										monster.init_ice_time = System.currentTimeMillis();
										monster.speed_x =  Constant.SPEED_X * Rand.getRnd(-3, 3);
									}
									break;
								default:
									break;
								}
							}
						}
						bullet.close();
						Bullet.bullets.remove(i);		
						// A bullet is used up by the first monster it hits, so the scan stops.
						break;
					}
					else					
					{
						// Monsters this bullet did not hit lose their hit flash once
						// MONSTER_EYE_TIME has passed since it began.
						if( System.currentTimeMillis() - monster.startEyeTime > Constant.MONSTER_EYE_TIME)
							monster.isEye = false;
					}
				}
			}
		}
	}
	public void paint(Canvas g)
	{
		if( img_bullet != null )
		{
			// The main image is centred on x, with its top edge at y.
			g.drawBitmap(img_bullet, x - (img_bullet.getWidth()>>1), y, null);
		}
		if( baby_bullet_Objs != null)
		{
			GameObject game_object = baby_bullet_Objs.get(0);
			if(b_type == BPlayer.LIGHTENER)
			{
				if( isLightner )
				{
					// stretch the lightning image from the baby player to the target
					g.save();
					// Turns the canvas about the helper centre so that the image, which would
					// point up, points at the target.
					g.rotate(180 - degree, BPlayer.img_bplayer_w_center, BPlayer.img_bplayer_h_center);
					// Stretches the image vertically so its height equals dis: a 50 px image and
					// dis 200 give a factor of 4.
					g.scale(1, (float)(dis /game_object.img.getHeight()));
					// The y position is divided by that factor, so the top, drawn at h_center / 4
					// in scaled space, lands back on the helper centre.
					g.drawBitmap(game_object.img, BPlayer.img_bplayer_w_center - (game_object.img.getWidth()>>1), (float)(BPlayer.img_bplayer_h_center/(dis/game_object.img.getHeight())), game_object.paint);
					g.restore();
				}
			}
			else
			{
				g.save();
				g.scale(game_object.scale, game_object.scale);
				// Coordinates are divided by the scale so they map back to screen space: scale 0.5
				// and x 100 draw at 200, which appears at 100.
				g.drawBitmap(game_object.img, (x + game_object.x)/game_object.scale, y/game_object.scale, null);
				g.restore();
			}
		}		
	}
	/**
	 * Runs once per lightning bullet; until a target is found it also pushes back the template's
	 * lightning timer, which delays the next lightning bullet.
	 */
	public static void isLightner(Bullet bullet)
	{
		if( !bullet.isLightner )
		{
			MyCanvas.bullet.initLBabyBulletTime = System.currentTimeMillis();
			if( Monster.monsters.size() > 0)
			{
				Monster obj_monster = null;
				// Starts at 1000, so monsters whose centre is 1000 or more from the player's
				// centre are never chosen.
				double p_dis = 1000;
				// pick the living on-screen monster nearest to the player
				for(int i = Monster.monsters.size()-1 ;i >= 0 ; i--)
				{
					Monster monster = Monster.monsters.get(i);
					// Candidates are alive, at least one image height below the top, and at least
					// one image height above the player.
					if( monster.hp_cur > 0 && monster.y > monster.img_monster.getHeight() && monster.y < MyCanvas.player.y - monster.img_monster.getHeight())
					{
						float img_monster_w_center = monster.x +(monster.img_monster.getWidth()>>1);
						float img_monster_h_center = monster.y +(monster.img_monster.getHeight()>>1);
						double p_dis_cur = Math.sqrt(Math.pow(img_monster_w_center - MyCanvas.player.img_player_w_center, 2) 
								+ Math.pow(img_monster_h_center - MyCanvas.player.img_player_h_center, 2));
						if( p_dis_cur < p_dis)
						{
							p_dis = p_dis_cur;
							obj_monster =  monster;
						}
					}
				}
				if( obj_monster != null)
				{
					float img_monster_w_center = obj_monster.x +(obj_monster.img_monster.getWidth()>>1);
					float img_monster_h_center = obj_monster.y +(obj_monster.img_monster.getHeight()>>1);
					bullet.dis = Math.sqrt(Math.pow(img_monster_w_center - BPlayer.img_bplayer_w_center, 2) 
							+ Math.pow(img_monster_h_center -BPlayer. img_bplayer_h_center, 2));
					// Ratio of horizontal to vertical offset, giving the angle from vertical; a
					// zero vertical offset yields an infinite double and an atan of plus or minus
					// 90 degrees.
					double tan = (img_monster_w_center - BPlayer.img_bplayer_w_center)
							/ (img_monster_h_center - BPlayer.img_bplayer_h_center);
					bullet.degree = (float) MathUtil.R2D(Math.atan(tan));
					// The lightning target dies at once, since it loses its full hp_max.
					obj_monster.hp_cur -= obj_monster.hp_max;
					bullet.isLightner = true;
				}
			}
		}

	}
	public static void paintAll(Canvas g) {
		int size = Bullet.bullets.size();
		// Draws in list order, so later bullets appear on top.
		for(int i = 0 ; i < size ;i++)
		{
			Bullet.bullets.get(i).paint(g);
		}
	}
	/**
	 * Drops the bullet's references without recycling bitmaps: a helper bullet's GameObject is
	 * shared with the template, and removing it from the clone's own Vector leaves the template's
	 * list untouched.
	 */
	public void close()
	{
		if(img_bullet != null)
			img_bullet = null;
		if( baby_bullet_Objs != null)
		{
			baby_bullet_Objs.remove(0);
			baby_bullet_Objs = null;
		}
	}
	/**
	 * Recycles every helper image held by the template; live helper bullets share these
	 * GameObjects and are left with a null img.
	 */
	public void closeAll()
	{
		if(img_bullet != null)
			img_bullet = null;
		if( baby_bullet_Objs != null && baby_bullet_Objs.size() > 0)
		{
			int b_size = baby_bullet_Objs.size()-1;
			for(int i = b_size ; i >= 0 ; i--)
			{
				baby_bullet_Objs.get(i).img.recycle();
				baby_bullet_Objs.get(i).img = null;
				baby_bullet_Objs.remove(i);
			}
			baby_bullet_Objs = null;
		}
	}
	/**
	 * Closes and removes every live bullet, working from the end of the list.
	 */
	public static void removeAll()
	{
		for(int i = Bullet.bullets.size()-1 ;i >= 0 ; i--)
		{
			Bullet.bullets.get(i).close();
			Bullet.bullets.remove(i);
		}
	}
}
