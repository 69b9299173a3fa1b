/*
 * Draws the player profile screen. It shows a bobbing player sprite, an info panel with the player
 * name, level badge, bullet image and level number, and a panel of best score, best height and
 * best gold. It also shows two slot buttons with level labels and experience bars, a back button,
 * and a shop button with the gold total. init loads every bitmap, builds each button if it is
 * null, and computes the spacing fields side_x, info_side_y and exploits_side_y that paint reuses
 * for every position, so init must run before paint. paint reads main.flyData on every frame.
 * close recycles and nulls everything, so init is needed again before the next paint.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.ui.ClickUpButton;

public class PlayerInfo {

	private boolean isUpDown = true;
	/**
	 * Vertical offset of the player sprite. paint moves it 0.5 per frame and reverses direction
	 * once it passes +10 or -10.
	 */
	private float upDown;

	public Bitmap img_player, img_player_name, img_bp_position;
	private Bitmap img_num, img_cur_lv, img_word_info, img_word_exploits,img_word_best_score,
		img_word_best_height, img_word_best_gold, img_base_info, img_base_exploits,
		img_word_lv, img_bp_lv0, img_bp_lv1;
	/**
	 * side_x is the horizontal margin that centres the two slot buttons, info_side_y is one of
	 * four equal gaps in the info panel, and exploits_side_y is one of four equal gaps in the
	 * exploits panel.
	 */
	private int side_x, info_side_y, exploits_side_y;
	public ClickUpButton cButton_back, cButton_bp_1, cButton_bp_2,cButton_shop; 

	/**
	 * backToPrevious takes a parameter with the same name, which shadows this field inside it.
	 */
	public static byte previous;

	/**
	 * Set to false by backToPrevious when leaving this screen.
	 */
	public static boolean isPlayerInfo = false;
	
	public static boolean bpPosition_1 = false, bpPosition_2 = false;
	
	public PlayerInfo(){
		init();
	}

	/**
	 * Bitmaps are reloaded on every call, but each button is kept if it already exists.
	 */
	public void init(){

		img_num = ResourceManager.getNoCahceNum("img/num.png");
		img_player = ResourceManager.getNoCahce("img/player_" + main.flyData.player_type + ".png");
		img_player_name = ResourceManager.getNoCahce("img/player_name_" + main.flyData.player_type + ".png");
		img_cur_lv = ResourceManager.getNoCahce("img/base_player_lv.png");	
		img_word_info = ResourceManager.getNoCahce("img/word_info.png");	
		img_word_exploits = ResourceManager.getNoCahce("img/word_exploits.png");
		img_word_best_score = ResourceManager.getNoCahce("img/word_best_score.png");
		img_word_best_height = ResourceManager.getNoCahce("img/word_best_height.png");
		img_word_best_gold = ResourceManager.getNoCahce("img/word_best_gold.png");
		img_base_info = ResourceManager.getNoCahce("img/base_player_info.png");
		img_base_exploits = ResourceManager.getNoCahce("img/base_exploits.png");
		img_word_lv = ResourceManager.getNoCahce("img/word_lv.png");
		img_bp_lv0 = ResourceManager.getNoCahce("img/bplayer_lv_0.png");
		img_bp_lv1 = ResourceManager.getNoCahce("img/bplayer_lv_1.png");
		img_bp_position = ResourceManager.getNoCahce("img/baby_position.png");
		
		// The spare height left after three label rows is split into four equal gaps; for example
		// a 200 px panel with 40 px rows gives (200 - 120) >> 2 = 20.
		exploits_side_y = (img_base_exploits.getHeight() - img_word_best_score.getHeight()*3) >> 2;

		Bitmap img = null;

		if(cButton_bp_1 == null) {

			// A nonzero isBP_1 picks the image numbered by it; zero shows the empty-slot image.
			if(main.flyData.isBP_1 != 0){
				img = ResourceManager.getNoCahce("img/select_bplayer_" + main.flyData.isBP_1 + ".png");
			}else{
				img = img_bp_position;
			}

			cButton_bp_1 = new ClickUpButton();
			cButton_bp_1.setImage(img);
			// Centres two images of this width with 12 px between them; for example CW 480 and
			// width 150 give (480 - 300 - 12) >> 1 = 84.
			side_x =  (Constant.CW - (img.getWidth() << 1) - 12) >> 1;
			// The panel height minus the name, level badge and button heights is split into four
			// gaps.
			info_side_y = (img_base_info.getHeight() - img_player_name.getHeight() - img_cur_lv.getHeight() - cButton_bp_1.getH()) >> 2;
			// x sits one third of the spare panel width in from the panel's left edge, and y puts
			// the button's bottom one gap above the panel bottom, whose top is side_x plus twice
			// the title height, as in paint.
			cButton_bp_1.setPos(Constant.CW - side_x
								- img_base_info.getWidth() + ((img_base_info.getWidth() - img.getWidth()) / 3), 
								side_x + (img_word_info.getHeight() << 1) + img_base_info.getHeight() - info_side_y - cButton_bp_1.getH());
		}
		
		if(cButton_bp_2 == null) {
			
			if(main.flyData.isBP_2 != 0){
				img = ResourceManager.getNoCahce("img/select_bplayer_" + main.flyData.isBP_2 + ".png");
			}else{
				// With no second slot position owned, the purchase image is shown instead of the
				// empty-slot image.
				if(main.flyData.hasBpPosition_2 && main.flyData.isBP_2 == 0){
					img = img_bp_position;
				}else{
					img = ResourceManager.getNoCahce("img/purchase_baby_position.png");
				}
			}

			cButton_bp_2 = new ClickUpButton();
			cButton_bp_2.setImage(img);
			// side_x is recomputed from this image's width, and this value is the one the shop
			// button and paint use.
			side_x =  (Constant.CW - (img.getWidth() << 1) - 12) >> 1;
			// Mirrors the first button: one third of the spare width in from the panel's right
			// edge, less this button's width.
			cButton_bp_2.setPos(Constant.CW - side_x
								-  ((img_base_info.getWidth() - img.getWidth()) / 3) - cButton_bp_2.getW(), 
								side_x + (img_word_info.getHeight() << 1) + img_base_info.getHeight() - info_side_y - cButton_bp_2.getH());
		}
		
		if(cButton_back == null) {
			img = ResourceManager.getNoCahce("img/back_button.png");
			cButton_back = new ClickUpButton();
			cButton_back.setImage(img);
			cButton_back.setPos(5, 5);
		}
		
		if(cButton_shop == null) {
			img = ResourceManager.getNoCahce("img/shop_button0.png");
			cButton_shop = new ClickUpButton();
			cButton_shop.setImage(img);
			// Horizontally centred, with its bottom side_x above the screen bottom.
			cButton_shop.setPos((Constant.CW - cButton_shop.getW()) >> 1, Constant.CH - img.getHeight() - side_x);
		}
	}

	/**
	 * Each call advances the bob animation one step, so its speed follows the frame rate.
	 */
	public void paint(Canvas g){

		// From 0 the offset climbs to 10.5 over 21 frames, then falls to -10.5 and turns again.
		if(isUpDown) {
			upDown += .5f;
			if(upDown > 10) isUpDown = false;
		}else {
			upDown -= .5f;
			if(upDown < -10) isUpDown = true;
		}
		g.drawBitmap(img_player, 0, upDown, null);

		g.drawBitmap(img_word_info, Constant.CW - 5 - img_word_info.getWidth(), 5, null);

		// The panel top is side_x plus twice the title height, the same base that the button
		// positions in init use.
		g.drawBitmap(img_base_info, Constant.CW - side_x - img_base_info.getWidth(), 
					side_x + (img_word_info.getHeight() << 1), null);

		g.drawBitmap(img_player_name, Constant.CW - side_x - ((img_base_info.getWidth() + img_player_name.getWidth()) >> 1), 
					 side_x + (img_word_info.getHeight() << 1) + info_side_y, null);
		
		// Shift binds more loosely than +, so the y here is side_x + 2 × title height + 2 ×
		// info_side_y + name height, one gap below the name.
		g.drawBitmap(img_cur_lv, Constant.CW - side_x - ((img_base_info.getWidth() + img_cur_lv.getWidth()) >> 1), 
				 side_x + (img_word_info.getHeight() + info_side_y << 1) + img_player_name.getHeight(), null);
		
		// Centres the bullet image vertically within the level badge.
		g.drawBitmap(main.flyData.img_bullet, Constant.CW - side_x - ((img_base_info.getWidth() + main.flyData.img_bullet.getWidth()) >> 1), 
				side_x + (img_word_info.getHeight() + info_side_y << 1) + img_player_name.getHeight() + 
				((img_cur_lv.getHeight() - main.flyData.img_bullet.getHeight()) >> 1), null);
		
		// The LV word and the number are centred together, counting the number as 0.2 × img_num's
		// width, and sit 4 px above the badge bottom.
		g.drawBitmap(img_word_lv, Constant.CW - side_x - 
				((img_base_info.getWidth() + img_word_lv.getWidth() + img_num.getWidth() * .2f) / 2), 
				side_x + (img_word_info.getHeight() + info_side_y << 1) + img_player_name.getHeight() + img_cur_lv.getHeight()
				- img_word_lv.getHeight() - 4, null);
		
		// x starts where the LV word ends.
		ImageUtil.drawNumChar(g, img_num, String.valueOf(main.flyData.player_level), null, Constant.CW - side_x - 
				((img_base_info.getWidth() - (img_word_lv.getWidth() + img_num.getWidth() * .2f)) / 2), 
				side_x + (img_word_info.getHeight() + info_side_y << 1) + img_player_name.getHeight() + 
				img_cur_lv.getHeight() - img_num.getHeight() - 4, 255, false, true);
		
		// (side_x + title) << 1 adds a second side_x, which places this heading one side_x gap
		// below the info panel.
		g.drawBitmap(img_word_exploits, (Constant.CW - img_base_exploits.getWidth() + side_x) >> 1, 
				(side_x + img_word_info.getHeight() << 1) + img_base_info.getHeight(), null);
		
		g.drawBitmap(img_base_exploits, (Constant.CW - img_base_exploits.getWidth()) >> 1, 
				(side_x + img_word_info.getHeight() << 1) + img_base_info.getHeight() + img_word_exploits.getHeight(), null);
		
		// Row k (0 to 2) starts (k + 1) gaps plus k row heights below the exploits panel top; this
		// is row 0.
		g.drawBitmap(img_word_best_score, (Constant.CW - img_base_exploits.getWidth() + side_x) >> 1, 
				(side_x + img_word_info.getHeight() << 1) + img_base_info.getHeight() + img_word_exploits.getHeight() +
				exploits_side_y, null);
		
		// Row 1: two gaps plus one row height, obtained through the << 1 on side_x + title + gap.
		g.drawBitmap(img_word_best_height, (Constant.CW - img_base_exploits.getWidth() + side_x) >> 1, 
				(side_x + img_word_info.getHeight() + exploits_side_y << 1) + img_base_info.getHeight() + 
				img_word_exploits.getHeight() + img_word_best_score.getHeight(), null);
		
		// Row 2: three gaps plus two row heights.
		g.drawBitmap(img_word_best_gold, (Constant.CW - img_base_exploits.getWidth() + side_x) >> 1, 
				(side_x + img_word_info.getHeight() + img_word_best_score.getHeight() << 1) + img_base_info.getHeight() + 
				img_word_exploits.getHeight() + exploits_side_y * 3, null);
		
		// Values start at a mirror image of the labels' x: (CW + panel width - side_x) / 2.
		ImageUtil.drawNumChar(g, img_num, String.valueOf(main.flyData.best_final_score), null, (Constant.CW + img_base_exploits.getWidth() - side_x) >> 1,
				(side_x + img_word_info.getHeight() << 1) + img_base_info.getHeight() + img_word_exploits.getHeight() +
				exploits_side_y, 255, false, true);
		
		ImageUtil.drawNumChar(g, img_num, String.valueOf(main.flyData.best_height), null, (Constant.CW + img_base_exploits.getWidth() - side_x) >> 1,
				(side_x + img_word_info.getHeight() + exploits_side_y << 1) + img_base_info.getHeight() + 
				img_word_exploits.getHeight() + img_word_best_score.getHeight(), 255, false, true);
		
		ImageUtil.drawNumChar(g, img_num, String.valueOf(main.flyData.best_gold), null, (Constant.CW + img_base_exploits.getWidth() - side_x) >> 1,
				(side_x + img_word_info.getHeight() + img_word_best_score.getHeight() << 1) + img_base_info.getHeight() + 
				img_word_exploits.getHeight() + exploits_side_y * 3, 255, false, true);
		
		// Buttons are drawn after the panels so they appear on top.
		cButton_back.draw(g);
		cButton_bp_1.draw(g);
		cButton_bp_2.draw(g);
		cButton_shop.draw(g);
		
		BPLV bplv;
		long img_bp_cur_w;
		float clip_x;
		
		// A slot gets a level label and bar only when it is filled and bp_lvs has a record for its
		// id.
		if(main.flyData.isBP_1 != 0){
			bplv = main.flyData.bp_lvs.get(main.flyData.isBP_1);
			if(bplv != null) {
				g.drawBitmap(img_word_lv, cButton_bp_1.x + ((cButton_bp_1.getW() - img_num.getWidth() * .2f - img_word_lv.getWidth()) / 2), 
						cButton_bp_1.y + cButton_bp_1.getH() - img_bp_lv0.getHeight() - img_word_lv.getHeight(), null);
				ImageUtil.drawNumChar(g, img_num, String.valueOf(bplv.bp_lv), null, cButton_bp_1.x + 
						((cButton_bp_1.getW() + img_num.getWidth() * .2f + img_word_lv.getWidth()) / 2), 
						cButton_bp_1.y + cButton_bp_1.getH() - img_bp_lv0.getHeight() - img_num.getHeight(), 255, false, true);
				// width of the filled part of the experience bar
				img_bp_cur_w = (bplv.bp_exp_last * img_bp_lv1.getWidth()) / (bplv.bp_exp_max);
				// Centres the bar horizontally under the button.
				clip_x = cButton_bp_1.x + ((cButton_bp_1.getW() - img_bp_lv0.getWidth()) >> 1);
				g.drawBitmap(img_bp_lv0, clip_x, cButton_bp_1.y + cButton_bp_1.getH() - img_bp_lv0.getHeight(), null);
				// The empty bar is drawn at full width, then the full bar is clipped to the filled
				// width; restore removes the clip so later drawing is not cut.
				g.save();
				g.clipRect(clip_x, cButton_bp_1.y + cButton_bp_1.getH() - img_bp_lv0.getHeight(), 
							img_bp_cur_w + clip_x, 
							cButton_bp_1.y + cButton_bp_1.getH());
				g.drawBitmap(img_bp_lv1, clip_x, cButton_bp_1.y + cButton_bp_1.getH() - img_bp_lv1.getHeight(), null);
				g.restore();
			}
		}
		
		// Same label and bar drawing as the first slot, using the second button's position.
		if(main.flyData.isBP_2 != 0){
			bplv = main.flyData.bp_lvs.get(main.flyData.isBP_2);
			if(bplv != null) {
				g.drawBitmap(img_word_lv, cButton_bp_2.x + ((cButton_bp_2.getW() - img_num.getWidth() * .2f - img_word_lv.getWidth()) / 2), 
						cButton_bp_2.y + cButton_bp_2.getH() - img_bp_lv0.getHeight() - img_word_lv.getHeight(), null);
				ImageUtil.drawNumChar(g, img_num, String.valueOf(bplv.bp_lv), null, cButton_bp_2.x + 
						((cButton_bp_2.getW() + img_num.getWidth() * .2f + img_word_lv.getWidth()) / 2), 
						cButton_bp_2.y + cButton_bp_2.getH() - img_bp_lv0.getHeight() - img_num.getHeight(), 255, false, true);
				img_bp_cur_w = (bplv.bp_exp_last * img_bp_lv1.getWidth()) / (bplv.bp_exp_max);
				clip_x = cButton_bp_2.x + ((cButton_bp_2.getW() - img_bp_lv0.getWidth()) >> 1);
				g.drawBitmap(img_bp_lv0, clip_x, cButton_bp_2.y + cButton_bp_2.getH() - img_bp_lv0.getHeight(), null);
				g.save();
				g.clipRect(clip_x, cButton_bp_2.y + cButton_bp_2.getH() - img_bp_lv0.getHeight(), 
							img_bp_cur_w + clip_x, 
							cButton_bp_2.y + cButton_bp_2.getH());
				g.drawBitmap(img_bp_lv1, clip_x, cButton_bp_2.y + cButton_bp_2.getH() - img_bp_lv1.getHeight(), null);
				g.restore();
			}
		}
		
		// The gold total starts 5 px left of the shop button's right edge and is centred
		// vertically on it.
		ImageUtil.drawNumChar(g, img_num, String.valueOf(main.flyData.total_gold), null, 
				cButton_shop.x + cButton_shop.getW() - 5, 
				cButton_shop.y + ((cButton_shop.getH() - img_num.getHeight()) >> 1), 255, false, true);
		
	}
	
	/**
	 * Button bitmaps are released through each button's close; after this, paint would hit null
	 * fields until init runs again.
	 */
	public void close(){
		img_num.recycle();
		img_player.recycle();
		img_player_name.recycle();
		img_cur_lv.recycle();
		img_word_info.recycle();
		img_word_exploits.recycle();
		img_word_best_score.recycle();
		img_word_best_height.recycle();
		img_word_best_gold.recycle();
		img_base_info.recycle();
		img_base_exploits.recycle();
		img_word_lv.recycle();
		img_bp_lv0.recycle();
		img_bp_lv1.recycle();
		img_bp_position.recycle();
		
		img_num = null;
		img_player = null;
		img_player_name = null;
		img_cur_lv = null;
		img_word_info = null;
		img_word_exploits = null;
		img_word_best_score = null;
		img_word_best_height = null;
		img_word_best_gold = null;
		img_base_info = null;
		img_base_exploits = null;
		img_word_lv = null;
		img_bp_lv0 = null;
		img_bp_lv1 = null;
		img_bp_position = null;
		
		cButton_back.close();
		cButton_bp_1.close();
		cButton_bp_2.close();
		cButton_shop.close();
		
		cButton_back = null;
		cButton_bp_1 = null;
		cButton_bp_2 = null;
		cButton_shop = null;
		
	}
	
	/**
	 * Code 1 returns to the main menu, 3 to the shop and 4 to the result screen; any other code
	 * only hides this screen.
	 */
	public static void backToPrevious(byte previous) {
		switch (previous) {
		case 1:
			MainUI.isMainUI = true;
			break;
		case 3:
			ShopButton.isShop = true;
			break;
		case 4:
			FlyResult.isResult = true;
			break;
		default:
			break;
		}
		isPlayerInfo = false;
	}
	
}
