/*
 * Keeps the state of one flight run (height, score, gold and the item counts) next to the saved
 * best, last and total records and the player, level and companion data, and draws the in-flight
 * HUD. init() copies the stored item counts into temp_* working copies, loads the HUD bitmaps and
 * creates the pause and item buttons. refresh() turns map height into metres, raises difficulty
 * through the static speeds in Constant, times out buttons and settles what happens on death.
 * paint() draws the HUD, and close() recycles bitmaps, folds the run into the records, writes the
 * temp counts back and saves. initBullet() builds one merged bullet picture from a per-level JSON
 * layout.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.record.Record;
import com.android.ui.ClickUpButton;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyData {
	public long fly_height;
	public float top_y;
	/**
	 * Stored item counts; during a run only the temp_* copies change, and close() writes them back
	 * here.
	 */
	public int dual_shot_c;
	public int laser_c;
	public int ice_c;
	public int hf_1500_c;
	public int hf_3000_c;
	public int final_fly_c;
	public int meat_c;
	public int fly_again_c;
	
	public long gold;
	public long score;
	public long final_score;
	public long best_height;
	public long best_score;
	public long best_gold;
	public long best_final_score;
	public long last_height;
	public long last_score;
	public long last_gold;
	public long last_final_score;
	public long total_gold;
	
	public int player_level_p;
	public int player_type;
	public int player_level;
	public boolean player_2;
	public boolean player_3;
	public int isBP_1;
	public int isBP_2;
	public boolean hasBpPosition_2;
	public boolean noneBPlayer = true;
	public boolean hasAllBPlayer;
	public Vector<Integer> bp_types = new Vector<Integer>();
	public HashMap<Integer, Integer> has_all_bplayers = new HashMap<Integer, Integer>();
	public HashMap<Integer, BPLV> bp_lvs = new HashMap<Integer, BPLV>();
	public HashMap<Integer,Integer> player_lvs = new HashMap<Integer,Integer>();  //level of each player type
	public HashMap<Integer,Integer> player_lv_price = new HashMap<Integer,Integer>();  //upgrade price of each player type
	
	public Vector<GameObject> bullet_Objs = new Vector<GameObject>();
	public int obj_w, obj_h;
	public Bitmap img_base;
	public Bitmap img_bullet;
	private Bitmap img_num1;
	private Bitmap img_num2;
	private Bitmap img_num;
	private Bitmap img_m;
	private Bitmap img_score;
	private Bitmap img_gold;
	private Bitmap img_bomb;
	private Bitmap img_ice;
	private int img_score_h;
	private int img_num_h;
	private int img_gold_w;
	private int img_gold_h;
	private int img_bomb_w;
	private int img_bomb_h;
	public ClickUpButton cButton_pause;  //pause button
	public ClickUpButton cButton_hf_1500;  //fly height 1500 button
	public ClickUpButton cButton_hf_3000;  //fly height 3000 button
	public ClickUpButton cButton_final_fly;  //Final Fly button
	public ClickUpButton cButton_fly_again;  //Fly again button
	private long init_hf_time;  //initialize fly height button time
	public long init_fly_time;  //initialize final fly button time
	public boolean firstInit = true;
	public boolean firstPlay = true;
	public boolean canUseLaser = false;  //can Use the Laser
	public boolean canUseIce = false;  //can Use the Ice
	public boolean cancelHintLaser = false;  //Cancel Hint Laser,Ice
	public boolean cancel_limite_3000 = false;  //Cancel limite_3000 fly
	public boolean limite_3000 = false;
	public boolean fly_to_3000 = false;
	public boolean dead_fly_again = false;  //Dead to fly again
	public boolean cancelFlyAgain = false;  //Cancel using fly again
	public int temp_final_fly_c;  //Temporary Final Fly quantity
	public int temp_fly_again_c;  //Temporary Fly Again quantity
	public int temp_hf_1500_c;  //Temporary fly height 1500 quantity
	public int temp_hf_3000_c;  //Temporary fly height 3000 quantity
	public int temp_meat_c;  //Temporary meat quantity
	public int temp_dual_shot_c;  //Temporary dual quantity
	public int temp_laser_c;  //Temporary laser quantity
	public int temp_ice_c;  //Temporary ice quantity
	public boolean isTenMultipleGold = false;
	public int gold_multiple = 1;  //gold multiplier bought in the shop
	
	public boolean isUIMusic = true;
	public boolean isMusic = true;
	public boolean isSound = true;
	
	public boolean subIceCount = true;
	public boolean subMeatCount = true;
	public boolean isOver = true;  //whether the flight has ended
	private long hint_height = 1;  //next kilometre mark for the height hint
	private long speed_up = 1;  //speed step added to the base move speeds
	/**
	 * Kilometre mark that must be passed, once above 5000 m, before monster timing is raised
	 * again; starting at 5, the first raise happens at 6000 m.
	 */
	private long changeData = 5;
	
	/**
	 * temp counts must be copied before initFlyItem(), which decides which item buttons to create
	 * from them.
	 */
	public void init() {
		temp_dual_shot_c = dual_shot_c;
		temp_laser_c = laser_c;
		temp_ice_c = ice_c;
		temp_hf_1500_c = hf_1500_c;
		temp_hf_3000_c = hf_3000_c;
		temp_final_fly_c = final_fly_c;
		temp_fly_again_c = fly_again_c;
		temp_meat_c = meat_c;
		
		img_num1 = ResourceManager.getNoCahceNum("img/num1.png");
		img_num2 = ResourceManager.getNoCahceNum("img/num2.png");
		img_num = ResourceManager.getNoCahceNum("img/num.png");
		img_score = ResourceManager.getNoCahce("img/score.png");
		img_m = ResourceManager.getNoCahce("img/m.png");
		img_gold = ResourceManager.getNoCahce("img/item_coin.png");
		img_bomb = ResourceManager.getNoCahce("img/icon_bomb.png");
		img_ice = ResourceManager.getNoCahce("img/icon_ice.png");
		
		// Sizes are cached once so paint() can place numbers without asking the bitmaps each time.
		img_score_h = img_score.getHeight();
		img_num_h = img_num.getHeight();
		img_gold_w = img_gold.getWidth();
		img_gold_h = img_gold.getHeight();
		img_bomb_w = img_bomb.getWidth();
		img_bomb_h = img_bomb.getHeight();
		
		// init button
		if(cButton_pause == null){
			Bitmap img_pause = ResourceManager.getNoCahce("img/pause_button.png");
			cButton_pause = new ClickUpButton();
			cButton_pause.setImage(img_pause);
			// Subtraction binds tighter than >>, so this is (CW - w) / 2: with CW 480 and w 60 the
			// button sits at x 210.
			cButton_pause.setPos(Constant.CW - cButton_pause.getW() >> 1, 3);
		}
		
		// init use flyItem
		initFlyItem();
		
		// Companion types for the coming run are added again by close() when the run ends.
		bp_types.clear();
		isOver = false;
	}
	
	/**
	 * Needs player_lvs to hold a level for player_type, and bullet_Objs is added to here rather
	 * than rebuilt.
	 */
	public void initBullet(){
		img_base = ResourceManager.getNoCahce("img/300.png");
		initBulletVector(player_type);
		img_bullet = ImageUtil.mergeBitmap(img_base, bullet_Objs, obj_w, obj_h, top_y);
	}
	
	/**
	 * The JSON entry at index level - 1 (level 1 uses entry 0) gives bullet_type, one character
	 * per bullet, each picking the image img/bullet_<type>_<char>.png. Bullets are then placed
	 * outward from the middle in pairs; pair i uses the fractions bullet_xi and bullet_yi of the
	 * bullet's own size, added to a running offset.
	 */
	public void initBulletVector(int player_type){
		String str = ResourceManager.readFromAssets("game/action.json");
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			jsonArray = new JSONArray(str);
			int len = jsonArray.length();
			if(len > 0){
				player_level = player_lvs.get(player_type);
				jsonObject = jsonArray.getJSONObject(player_level - 1); // bullet layout of the player's level
				String bullet_type = jsonObject.getString("bullet_type");
				int types = bullet_type.length();
				Bitmap img_bullet_1;
				for (int i = 0; i < types; i++) {
					StringBuffer sb = new StringBuffer(); //bullet image of this player type
					sb.append("img/bullet_");
					sb.append(player_type);
					sb.append("_");
					sb.append(bullet_type.charAt(i));
					sb.append(".png");
					String img_name = sb.toString();
					img_bullet_1 = ResourceManager.getNoCahce(img_name);
					GameObject bullet_Obj = new GameObject();
					bullet_Obj.img = img_bullet_1;
					bullet_Objs.add(bullet_Obj);
				}
				int half = types >> 1;
				float temp_x = 0;
				float temp_y = 0;
				float x;
				float y;
				// Odd count: the middle bullet sits at x = width / 2, y 0. With three 20x40
				// bullets and bullet_x1 0.5, bullet_y1 0.3, index 0 goes to x 20, y 12, index 2 to
				// x 0, y 12, and the running offset becomes 20, 12.
				if(types % 2 != 0){
					GameObject center_obj = bullet_Objs.get(half);
					int center_obj_img_w = center_obj.img.getWidth();
					temp_x = center_obj_img_w / 2.0f;
					center_obj.x = temp_x;
					center_obj.y = temp_y;
					for (int i = 1; i <= half; i++) {
						x = Float.valueOf(jsonObject.getString("bullet_x" + i));
						y = Float.valueOf(jsonObject.getString("bullet_y" + i));
						GameObject left_obj = bullet_Objs.get(half - i);
						left_obj.x = left_obj.img.getWidth() * x + temp_x;
						left_obj.y = left_obj.img.getHeight() * y + temp_y;
						GameObject right_obj = bullet_Objs.get(half + i);
						right_obj.x = temp_x - (1 - x) * right_obj.img.getWidth();
						right_obj.y = right_obj.img.getHeight() * y + temp_y;
						temp_x = temp_x + left_obj.img.getWidth() * x;
						temp_y = temp_y + left_obj.img.getHeight() * y;
					}
				}else{
					// Even count: no middle bullet, the offset starts at 0, and pair i uses
					// indices half - i and half + i - 1, so four bullets are paired as 1 and 2,
					// then 0 and 3.
					for (int i = 1; i <= half; i++) {
						x = Float.valueOf(jsonObject.getString("bullet_x" + i));
						y = Float.valueOf(jsonObject.getString("bullet_y" + i));
						GameObject left_obj = bullet_Objs.get(half - i);
						left_obj.x = left_obj.img.getWidth() * x + temp_x;
						left_obj.y = left_obj.img.getHeight() * y + temp_y;
						GameObject right_obj = bullet_Objs.get(half + i - 1);
						right_obj.x = temp_x - (1 - x) * right_obj.img.getWidth();
						right_obj.y = right_obj.img.getHeight() * y + temp_y;
						temp_x = temp_x + left_obj.img.getWidth() * x;
						temp_y = temp_y + left_obj.img.getHeight() * y;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Vertical bounds come from the bullet at index half and the ones below it; both branches
		// run the same scan.
		int bullets = bullet_Objs.size();
		int half = bullets >> 1;
		float min_y;
		float max_y;
		GameObject center_obj = bullet_Objs.get(half);
		min_y = center_obj.y;
		max_y = center_obj.y + center_obj.img.getHeight();
		if(bullets % 2 != 0){
			for (int i = 1; i <= half; i++) {
				GameObject temp_obj = bullet_Objs.get(half - i);
				if(min_y > temp_obj.y){
					min_y = temp_obj.y;
				}
				if(max_y < temp_obj.y + temp_obj.img.getHeight()){
					max_y = temp_obj.y + temp_obj.img.getHeight();
				}
			}
		}else{
			for (int i = 1; i <= half; i++) {
				GameObject temp_obj = bullet_Objs.get(half - i);
				if(min_y > temp_obj.y){
					min_y = temp_obj.y;
				}
				if(max_y < temp_obj.y + temp_obj.img.getHeight()){
					max_y = temp_obj.y + temp_obj.img.getHeight();
				}
			}
		}
		
		GameObject left_obj = bullet_Objs.get(0);
		GameObject right_obj = bullet_Objs.get(bullets - 1);
		// A single bullet is as wide as its image; otherwise the width adds the x of the first
		// bullet, the x of the last and the last bullet's width.
		if(bullets == 1){
			obj_w = right_obj.img.getWidth();
		}else{
			obj_w = (int)(left_obj.x + right_obj.x + right_obj.img.getWidth());
		}
		// top_y and obj_h, with obj_w, are what initBullet() passes to ImageUtil.mergeBitmap().
		top_y = min_y;
		obj_h = (int)(max_y - min_y);
	}
	
	/**
	 * Each axis shrinks on its own to 90% of the first shop button's size, only when the image is
	 * at least that large, and is never enlarged: a 200x50 image against a 100x100 button gets
	 * scale 0.45 by 1, so the aspect ratio can change. ShopButton.item_buttons must not be empty.
	 */
	public Bitmap scaleImgBullet(Bitmap img_bullet){
		float bscaleX = 1f;
		float bscaleY = 1f;
		
		ShopButton shop_Button = ShopButton.item_buttons.get(0);//first shop button gives the display size
		
		float bImg_w = img_bullet.getWidth();
		float bImg_h = img_bullet.getHeight();
		float bButton_w = shop_Button.cButton_item.getW() * 0.9f;
		float bButton_h = shop_Button.cButton_item.getH() * 0.9f;
		
		if(bImg_w >= bButton_w){
			bscaleX = bButton_w / bImg_w;
		}
		if(bImg_h >= bButton_h){
			bscaleY = bButton_h / bImg_h;
		}
		
		Matrix bMatrix = new Matrix();
		bMatrix.postScale(bscaleX, bscaleY);
		Bitmap b_Bitmap = Bitmap.createBitmap(img_bullet, 0, 0, img_bullet.getWidth(), img_bullet.getHeight(), bMatrix, true); 
		return b_Bitmap;
	}
	
	/**
	 * A button is created only when its count is positive and it does not exist yet; when both of
	 * a pair exist they stand side by side with a 5 px gap on each side of the centre, otherwise
	 * alone in the centre.
	 */
	private void initFlyItem() {
		// init fly 1500
		if(temp_hf_1500_c > 0 && cButton_hf_1500 == null){
			Bitmap img_hf_1500 = ResourceManager.getNoCahce("img/use_fh_1500.png");
			cButton_hf_1500 = new ClickUpButton();
			cButton_hf_1500.setImage(img_hf_1500);
			if(temp_hf_3000_c > 0){
				cButton_hf_1500.setPos((Constant.CW >> 1) - cButton_hf_1500.getW() - 5, 100);
			}else {
				cButton_hf_1500.setPos(Constant.CW - cButton_hf_1500.getW() >> 1, 100);
			}
		}
		
		// init fly 3000
		if(temp_hf_3000_c > 0 && cButton_hf_3000 == null){
			Bitmap img_hf_3000 = ResourceManager.getNoCahce("img/use_fh_3000.png");
			cButton_hf_3000 = new ClickUpButton();
			cButton_hf_3000.setImage(img_hf_3000);
			if(temp_hf_1500_c > 0){
				cButton_hf_3000.setPos((Constant.CW >> 1) + 5, 100);
			}else {
				cButton_hf_3000.setPos(Constant.CW - cButton_hf_3000.getW() >> 1, 100);
			}
		}
		// start timing the fly height buttons
		if(temp_hf_1500_c > 0 || temp_hf_3000_c > 0){
			init_hf_time = System.currentTimeMillis();
		}
		// init final fly
		if(temp_final_fly_c > 0 && cButton_final_fly == null){
			Bitmap img_final_fly = ResourceManager.getNoCahce("img/use_final_fly.png");
			cButton_final_fly = new ClickUpButton();
			cButton_final_fly.setImage(img_final_fly);
			if(temp_fly_again_c > 0){
				cButton_final_fly.setPos((Constant.CW >> 1) - cButton_final_fly.getW() - 5, (Constant.CH - cButton_final_fly.getH() >> 1));
			}else {
				cButton_final_fly.setPos(Constant.CW - cButton_final_fly.getW() >> 1, (Constant.CH - cButton_final_fly.getH() >> 1));
			}
		}
		
		// init Fly Again
		if(temp_fly_again_c > 0 && cButton_fly_again == null){
			Bitmap img_fly_again = ResourceManager.getNoCahce("img/use_fly_again.png");
			cButton_fly_again = new ClickUpButton();
			cButton_fly_again.setImage(img_fly_again);
			if(temp_final_fly_c > 0){
				cButton_fly_again.setPos((Constant.CW >> 1) + 5, Constant.CH - cButton_fly_again.getH() >> 1);
			}else {
				cButton_fly_again.setPos(Constant.CW - cButton_fly_again.getW() >> 1, (Constant.CH - cButton_fly_again.getH() >> 1));
			}
		}
	}
	
	/**
	 * Each call does one step of every threshold check, so a height that jumps several steps at
	 * once is caught up over later calls.
	 */
	public void refresh(){
		// Integer division, so the height only grows in whole metres.
		fly_height = main.map.height / 7;
		// Past 3000 m without the genuine version the run pauses, locked, and dialog 13 asks for it.
		if(fly_height >= 3000 && !limite_3000 && !fly_to_3000){
			// The flag is set first so this block runs only once while it stays set; this class
			// never clears it.
			fly_to_3000 = true;
			Record.save();
			MyCanvas.pauseUI.pause();
			MyCanvas.pauseUI.notControl = true;
			// Android shows dialogs from the UI thread, so the call is posted there.
			MyCanvas.app.runOnUiThread(new Runnable() {
				public void run() {
					MyCanvas.app.showDialog(main.DLG_LIMITE_3000);
				}
			});
		}
		// Compared as a double: at exactly 1000 m nothing happens, at 1001 m the hint for 1000
		// shows and the mark moves to 2.
		if(fly_height / 1000.0D > hint_height){   // hint at each new kilometre
			Partical.initPartical(Constant.CW >> 1, Constant.CH / 3, 0, 0, hint_height * 1000, 9, 8);
			hint_height ++;
		}
	
		// Base speeds are 5 and 7 plus speed_up, so moving to step 2 gives 7 and 9; while a
		// booster runs they are left alone, and the else branch raises them back once the booster
		// is over.
		if(fly_height / Constant.CHANGE_SPEED_HEIGHT > speed_up){
			speed_up ++;
			if(!Player.isBooster){
				Constant.MAP_MOVE_SPEED = 5 + speed_up;
				Constant.MONSTER_MOVE_SPEED = 7 + speed_up;    
			}
		}else if(!Player.isBooster && (5 + speed_up > Constant.MAP_MOVE_SPEED || 7 + speed_up > Constant.MONSTER_MOVE_SPEED)){
			Constant.MAP_MOVE_SPEED = 5 + speed_up;   // restore speeds after a booster
			Constant.MONSTER_MOVE_SPEED = 7 + speed_up;
		}
		
		if(fly_height > 5000 && fly_height / 1000 > changeData){
			changeData ++;
			Constant.MONSTER_INIT_TIME += 3;
			Constant.MONSTER_CHANGE_HEIGHT += 30;
		}
		
		// Only the first matching branch runs per call, but each falls through once its value is
		// already set, so the ice and laser unlocks still happen at great heights. Ice needs
		// cancelHintLaser, which close() first sets after a finished run, and is checked before
		// laser.
		if(fly_height >= 15000 && Constant.CHANGE_SPEED_HEIGHT < 1100.0D){
			Constant.CHANGE_SPEED_HEIGHT = 1100.0D;
		}else if(fly_height >= 8000 && Constant.IS_NORMAL_TIME < 500){
			Constant.IS_NORMAL_TIME = 500;   
		}else if(fly_height >= 200 && !main.flyData.canUseIce && cancelHintLaser){
			Partical.initPartical(Constant.CW >> 1, cButton_pause.y + cButton_pause.getH() + 70, 0, 0, 0, 18, 18);  
			canUseIce = true;
		}else if (fly_height >= 50 && !main.flyData.canUseLaser) {
			Partical.initPartical(Constant.CW >> 1, cButton_pause.y + cButton_pause.getH() + 70, 0, 0, 0, 17, 17);
			canUseLaser = true;
		}
		
		// isStartFinalFly makes this start run once: meteors are cleared, the booster starts, the
		// start time is noted and both revive buttons are removed.
		if(Player.isFinalFly && !Player.isStartFinalFly){
			MyCanvas.meteo.removeMeteos();
			Player.Booster(Constant.HF_300, Constant.HF_SPEED_10, false);
			Player.start_final_fly_time = System.currentTimeMillis();
			Player.isStartFinalFly = true;
			if(cButton_final_fly != null){
				cButton_final_fly.close();
				cButton_final_fly = null;
			}
			if(cButton_fly_again != null){
				cButton_fly_again.close();
				cButton_fly_again = null;
			}
		}else if(Player.isFlyAgain && cButton_fly_again != null && main.flyData.temp_fly_again_c < 1){
			cButton_fly_again.close();
			cButton_fly_again = null;
		}
		
		if(cButton_hf_1500 != null && System.currentTimeMillis() - init_hf_time >= Constant.SHOW_HF_TIME){
			cButton_hf_1500.close();
			cButton_hf_1500 = null;
		}
		
		if(cButton_hf_3000 != null && System.currentTimeMillis() - init_hf_time >= Constant.SHOW_HF_TIME){
			cButton_hf_3000.close();
			cButton_hf_3000 = null;
		}
	
		// Without revive buttons the player waits 700 ms after init_fly_time, otherwise
		// SHOW_FLY_TIME, before the buttons close. Then a PLAYER_2 player is revived into a final
		// fly and any other type returns to the main menu.
		if(Player.isDead){
			if(cButton_final_fly == null && cButton_fly_again == null){
				if(System.currentTimeMillis() - init_fly_time >= 700){
					if(MyCanvas.player.type == Player.PLAYER_2){    // this player type goes on with a final fly
						Player.isDead = false;
						Player.isFinalFly = true;
					}else {
						MyCanvas.setStateNew(Constant.FRAME_MAINMENU);  
					}
				}
			}else if(cButton_final_fly != null || cButton_fly_again != null){
				if(System.currentTimeMillis() - init_fly_time >= Constant.SHOW_FLY_TIME){   // revive buttons time out
					if(cButton_final_fly != null){
						cButton_final_fly.close();
						cButton_final_fly = null;
					}
					if(cButton_fly_again != null){
						cButton_fly_again.close();
						cButton_fly_again = null;
					}
					if(MyCanvas.player.type == Player.PLAYER_2){
						Player.isDead = false;
						Player.isFinalFly = true;
					}else {
						MyCanvas.setStateNew(Constant.FRAME_MAINMENU);
					}
				}
			}
		}
	}
	
	/**
	 * Score top left, gold under it, height at top right, and the laser and ice counts at the
	 * bottom corners, all drawn from the working counts.
	 */
	public void paint(Canvas g) {
		int ICON_X = 3;
		
		g.drawBitmap(img_score, ICON_X, ICON_X, null);
		ImageUtil.drawNumChar(g, img_num1, String.valueOf(score), null, img_score.getWidth() + ICON_X, img_score.getHeight() + ICON_X - img_num1.getHeight(), 255, false, false);
	
		g.drawBitmap(img_gold, 1, ICON_X + img_score_h, null);
		ImageUtil.drawNumChar(g, img_num, String.valueOf(gold), null, img_gold_w, ICON_X + img_score_h + img_gold_h - img_num_h - 1, 255, false, false);
		
		g.drawBitmap(img_m, Constant.CW - img_m.getWidth() - ICON_X, ICON_X, null);
		ImageUtil.drawNumChar(g, img_num2, String.valueOf(fly_height), null, Constant.CW - img_m.getWidth() - ICON_X, ICON_X, 255, false, true);
		
		g.drawBitmap(img_bomb, ICON_X, Constant.CH - img_bomb_h, null);
		// The number beside the bomb icon is the laser count.
		ImageUtil.drawNumChar(g, img_num, String.valueOf(temp_laser_c), null, img_bomb_w, Constant.CH - img_num_h - 1, 255, false, false);
		
		g.drawBitmap(img_ice, Constant.CW - img_bomb_w - ICON_X, Constant.CH - img_bomb_h, null);
		ImageUtil.drawNumChar(g, img_num, String.valueOf(temp_ice_c), null, Constant.CW - img_bomb_w, Constant.CH - img_num_h - 1, 255, false, true);
		
		if(cButton_pause != null){
			cButton_pause.draw(g);
		}
		
		if(cButton_hf_1500 != null){
			cButton_hf_1500.draw(g);
		}
		
		if(cButton_hf_3000 != null){
			cButton_hf_3000.draw(g);
		}
		
		if(Player.isDead){
			if(cButton_final_fly != null){
				if(cButton_fly_again == null){
					// A lone final fly button is centred on the screen each frame: with CW 480 and
					// width 100 it sits at x 190.
					cButton_final_fly.setPos((Constant.CW >> 1) - (cButton_final_fly.getW() >> 1), (Constant.CH >> 1) - (cButton_final_fly.getH() >> 1));
				}
				cButton_final_fly.draw(g);
			}
		
			if(cButton_fly_again != null){
				cButton_fly_again.draw(g);
			}
		}
	}
	
	/**
	 * Needs a prior init(), since it recycles the HUD bitmaps and pause button without null
	 * checks.
	 */
	public void close() {
		img_num1.recycle();
		img_num2.recycle();
		img_num.recycle();
		img_m.recycle();
		img_score.recycle();
		img_gold.recycle();
		img_bomb.recycle();
		img_ice.recycle();
		
		img_num1 = null;
		img_num2 = null;
		img_num = null;
		img_m = null;
		img_score = null;
		img_gold = null;
		img_bomb = null;
		img_ice = null;
		
		cButton_pause.close();
		cButton_pause = null;
		
		// Records change only when the run truly ended, not when leaving by going home or
		// restarting.
		if(!PauseUI.isBackToHome && !PauseUI.isRestart){
			// the flight really ended: update the flight records
			if(fly_height > best_height){
				best_height = fly_height;
			}
			last_height = fly_height;
			
			if(score > best_score){
				best_score = score;
			}
			last_score = score;
			
			if(gold > best_gold){
				best_gold = gold;
			}
			total_gold += gold;
			last_gold = gold;
			
			// The final score is a plain sum: 2000 m, 500 points and 30 gold give 2530.
			final_score = fly_height + score + gold;
			if(final_score > best_final_score){
				// When the old best is 0 no new-record flag is raised, so the very first result is
				// not shown as a new score.
				if(best_final_score != 0){
					FlyResult.isNewScore = true;
				}
				best_final_score = final_score;
			}
			last_final_score = final_score;
			
			// Saves the player type and the companions of this run for the next run.
			player_type = MyCanvas.player.type;
			int size = BPlayer.bplayers.size();
			for (int i = 0; i < size; i++) {
				bp_types.add(BPlayer.bplayers.get(i).type);
			}
			isOver = true;
			// After declining to continue past the 3000 m limit the game goes back to the main UI
			// instead of the result screen.
			if(main.flyData.cancel_limite_3000){
				MainUI.isMainUI = true;
			}else{
				FlyResult.isResult = true;
			}
		}
		// Per-run values and difficulty markers are reset on every close, whichever way the run
		// ended.
		fly_height = 0;
		score = 0;
		gold = 0;
		final_score = 0;
		hint_height = 1;
		speed_up = 1;
		changeData = 5;
		// Items used in the run stay used, because the working counts become the stored counts.
		dual_shot_c = temp_dual_shot_c;
		laser_c = temp_laser_c;
		ice_c = temp_ice_c;
		hf_1500_c = temp_hf_1500_c;
		hf_3000_c = temp_hf_3000_c;
		final_fly_c = temp_final_fly_c;
		fly_again_c = temp_fly_again_c;
		meat_c = temp_meat_c;
		// From now on refresh() may unlock ice.
		if(!cancelHintLaser){
			cancelHintLaser = true;
		}
		dead_fly_again = false;
		cancelFlyAgain = false;
		// Saves the records, counts and flags that were just updated.
		Record.save();
	}
}
