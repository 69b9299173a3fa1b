/*
 * Shows the end-of-run result screen. init loads the bitmaps once. paint draws height, score, gold
 * and final score, plus a level bar for each bird listed in main.flyData.bp_types. refresh
 * advances one animation step per call: it shrinks the new-ranking badge and feeds the run's
 * experience into each bird's BPLV, 7 points at a time. bpUpGrade applies all remaining experience
 * at once instead. Both end by saving the record and clearing flyData.isOver, so the gain is
 * applied once per result; close recycles what init loaded and empties base_bps.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.Sounds;
import com.android.devil.war.main;
import com.android.record.Record;
import com.android.ui.ClickUpButton;

import java.util.Vector;

/**
 * 结算显示界面
 */
public class FlyResult {
	/**
	 * Digit strip drawn through ImageUtil.drawNumChar for height, score, gold, levels and total
	 * gold; img_num3 is used only for the final score.
	 */
	private Bitmap img_num;
	private Bitmap img_num3;
	private Bitmap img_result_player;
	private Bitmap img_word_result;
	private Bitmap img_word_height;
	private Bitmap img_word_score;
	private Bitmap img_word_total;
	private Bitmap img_word_gold;
	private Vector<Bitmap> base_bps=new Vector<Bitmap>();
	/**
	 * Loaded only to measure a bird slot's size for layout and particle positions; it is never
	 * drawn.
	 */
	private Bitmap img_bp_temp;
	private Bitmap img_bp_lv0;
	private Bitmap img_bp_lv1;
	private Bitmap img_word_lv;
	private Bitmap img_hint_bp;
	public static boolean isResult=false;
	/**
	 * Experience granted for this run; set in init only when at least one bird is listed, and
	 * stays 0 otherwise.
	 */
	private long experience;
	/**
	 * Experience already fed to the birds by refresh; it starts at 1, so a run worth 1 or less
	 * finishes the animation on the first call without adding any.
	 */
	private long shownExp=1;
	private Bitmap img_word_new_ranking;
	/**
	 * side_x is the outer margin derived from the button width in init; word_x is the left edge of
	 * the label column, to the right of the player image.
	 */
	private int side_x,word_x;
	public static boolean isNewScore=false;
	/**
	 * Current draw scale of the new-ranking badge; refresh lowers it from 2 toward 1.
	 */
	private float scale=2f;
	//按钮
	public ClickUpButton cButton_profile;
	public ClickUpButton cButton_shop;
	public ClickUpButton cButton_home;
	
	public FlyResult(){
		init();
	}
	
	public void init(){
		//获得一些数字资源
		img_num=ResourceManager.getNoCahceNum("img/num.png");
		img_num3=ResourceManager.getNoCahceNum("img/num3.png");
		//结算人物图片
		img_result_player=ResourceManager.getNoCahce("img/result_player_"+main.flyData.player_type+".png");
		
		img_word_result=ResourceManager.getNoCahce("img/word_result.png");
		img_word_height=ResourceManager.getNoCahce("img/word_height.png");
		img_word_score=ResourceManager.getNoCahce("img/word_score.png");
		img_word_gold=ResourceManager.getNoCahce("img/word_gold.png");
		img_word_total=ResourceManager.getNoCahce("img/word_total.png");
		// Loaded only for a new record; paint and close test this field for null rather than
		// isNewScore, which refresh clears while the badge is still shown.
		if(isNewScore){
			img_word_new_ranking=ResourceManager.getNoCahce("img/new_ranking.png");
		}
		img_bp_temp=ResourceManager.getNoCahce("img/base_bplayer_1.png");
		int size= main.flyData.bp_types.size();
		for(int i=0;i<size;i++){
			int type=main.flyData.bp_types.get(i);
			Bitmap img_base_bp=ResourceManager.getNoCahce("img/base_bplayer_"+type+".png");
			base_bps.add(img_base_bp);
		}
		// Experience is a tenth of the final height, doubled when meat is held: height 1234 gives
		// 123, or 246 with meat_c > 0. The level-bar images are loaded only in this branch, and
		// close uses the same size test to decide whether to recycle them.
		if(base_bps.size()>0){
			//计算此次结果可累加的经验
			experience=main.flyData.last_height/10;
			if(main.flyData.meat_c>0){
				experience=(main.flyData.last_height/10)<<1;
			}
			img_word_lv=ResourceManager.getNoCahce("img/word_lv.png");
			img_bp_lv0=ResourceManager.getNoCahce("img/bplayer_lv_0.png");
			img_bp_lv1=ResourceManager.getNoCahce("img/bplayer_lv_1.png");
		}else{
			//提醒玩家去码头解锁一只笨笨鸟
			img_hint_bp=ResourceManager.getNoCahce("img/hint_bp.png");
		}
		//按钮
		Bitmap img_temp=ResourceManager.getNoCahce("img/item_button13.png");
		// Margin that centres four button widths plus 12 px of gaps: with CW 480 and a 100 px
		// button, (480 - 400 - 12) / 2 = 34.
		side_x=(Constant.CW-(img_temp.getWidth()<<2)-12)>>1;
		word_x=(side_x<<1)+img_result_player.getWidth();
		if(cButton_profile==null){
			Bitmap img=ResourceManager.getNoCahce("img/profile_button.png");
			cButton_profile=new ClickUpButton();
			cButton_profile.setImage(img);
			// Placed at the left margin, below the title, the player image and one bird-slot
			// height.
			cButton_profile.setPos(side_x,(side_x<<1)+img_word_result.getHeight()+img_result_player.getHeight()+img_bp_temp.getHeight());
		}
		int ctSize=0;
		if(cButton_shop==null){
			Bitmap img=ResourceManager.getNoCahce("img/shop_button0.png");
			cButton_shop=new ClickUpButton();
			cButton_shop.setImage(img);
			// ctSize centres the shop button together with one template-button width plus 4 px;
			// home uses the same offset from the right edge, so the two buttons mirror each other.
			ctSize=((Constant.CW-cButton_shop.getW()-img_temp.getWidth()-4)>>1);
			cButton_shop.setPos(ctSize,Constant.CH-img.getHeight()-side_x);
		} 
		if(cButton_home==null){
			Bitmap img=ResourceManager.getNoCahce("img/home_button.png");
			cButton_home=new ClickUpButton();
			cButton_home.setImage(img);
			cButton_home.setPos(Constant.CW-cButton_home.getW()-ctSize,Constant.CH-img.getHeight()-side_x);
		}
		// The template is needed only for measuring, so it is recycled right away.
		img_temp.recycle();	
	}
	
	public void refresh(){
		/**
		 * 新的记录
		 */
		if(isNewScore){
			// Both animations are held while flyData.cancel_limite_3000 is set.
			if(!main.flyData.cancel_limite_3000){
				// Shrinks by 0.1 per call, so about ten calls from 2. Once it is at or below 1,
				// the sound and centre-screen particles fire once and isNewScore is cleared. The
				// image stays loaded, and paint keeps drawing it at the last scale.
				if(scale>1){
					scale-=0.1f;
				}else{
					Sounds.newFinalScore();
					ParticalUI.initPartical(Constant.CW>>1,Constant.CH>>1,0,1,1);
					isNewScore=false;
					System.out.println("UIUIUIUIUIUIUIUIUIUIUI");
				}
			}
		}
		
		/**
		 * --------------------------------------------升级过程动画-------------------------------------------
		 */
		if(main.flyData.isOver){
			if(!main.flyData.cancel_limite_3000){
				if(shownExp<experience){
					// Adds 7 per call, and on the last step increase_exp is cut to what is left.
					// With experience 20, shownExp goes 1, 8, 15, 22, and the final step credits
					// 20 - 15 = 5 to each bird.
					long increase_exp=7;
					shownExp+=increase_exp;
					if(shownExp>experience)increase_exp=experience-(shownExp-increase_exp);
					int size=main.flyData.bp_types.size();
					for(int i=0;i<size;i++){
						int type=main.flyData.bp_types.get(i);
						BPLV bp_lv=main.flyData.bp_lvs.get(type);
						// Birds at level 10 receive no more experience.
						if(bp_lv.bp_lv<10){
							// subMeatCount is set false right after this, so meat_c drops by at
							// most one per result, on the first bird processed; it is re-armed
							// when the animation completes.
							if(main.flyData.meat_c>0&&main.flyData.subMeatCount){
								main.flyData.meat_c--;
							}
							main.flyData.subMeatCount=false;
							// The bar is full at level × 1000, for example 3000 at level 3.
							bp_lv.bp_exp_max=bp_lv.bp_lv*1000;
							bp_lv.bp_exp_cur=experience;
							bp_lv.bp_exp_last+=increase_exp;
							if(bp_lv.bp_exp_last>bp_lv.bp_exp_max){
								bp_lv.bp_lv++;
								Sounds.BPLevelUp();
								// Particles burst over the first or second slot, matching paint's
								// two slot positions.
								if(i==0){
									ParticalUI.initPartical(side_x+(img_bp_temp.getWidth()>>1),side_x+img_word_result.getHeight()+img_result_player.getHeight(),0,2,2);
								}else{
									ParticalUI.initPartical((side_x+img_bp_temp.getWidth())*1.5f,side_x+img_word_result.getHeight()+img_result_player.getHeight(),0,2,2);
								}
								// Below level 10 the bar restarts at 1 with the new maximum;
								// experience beyond the old maximum is not carried over here,
								// unlike bpUpGrade.
								if(bp_lv.bp_lv<10){
									bp_lv.bp_exp_last=1;
									bp_lv.bp_exp_max=bp_lv.bp_lv*1000;
								}
							}
						}
					}
				}else{
					// All experience is shown: save, re-arm the meat decrement and clear isOver so
					// the gain is not applied again.
					Record.save();
					main.flyData.subMeatCount=true;
					main.flyData.isOver=false;
				}
			}
		}
	}
	/**
	 * 绘制
	 */
	public void paint(Canvas canvas){
		// Title sits at the top-right corner with a 5 px margin.
		canvas.drawBitmap(img_word_result, Constant.CW-img_word_result.getWidth()-5, 5, null);
		canvas.drawBitmap(img_result_player,side_x,side_x+img_word_result.getHeight(),null);
		canvas.drawBitmap(img_word_height,word_x,side_x+img_word_result.getHeight(),null);
		// Label rows step down by the heights of the rows above plus a growing gap of 1.0, 1.3,
		// 1.6 and 1.9 × side_x.
		canvas.drawBitmap(img_word_score,word_x,side_x*1.3f+img_word_result.getHeight()+img_word_height.getHeight(),null);
		canvas.drawBitmap(img_word_gold,word_x,side_x*1.6f+img_word_result.getHeight()+img_word_height.getHeight()+img_word_score.getHeight(),null);
		canvas.drawBitmap(img_word_total,word_x,side_x*1.9f+img_word_result.getHeight()+img_word_height.getHeight()+img_word_score.getHeight()+img_word_gold.getHeight(),null);
		// Values are anchored at x = CW - side_x and centred vertically in their label's row by
		// (labelHeight - digitHeight) / 2.
		ImageUtil.drawNumChar(canvas, img_num, new StringBuilder(String.valueOf(main.flyData.last_height)).toString(), null, Constant.CW-side_x, side_x+img_word_result.getHeight()+((img_word_height.getHeight()-img_num.getHeight())>>1),255, false, true);
		ImageUtil.drawNumChar(canvas, img_num,new StringBuilder(String.valueOf(main.flyData.last_score)).toString(),null,Constant.CW-side_x,side_x*1.3f+img_word_result.getHeight()+img_word_height.getHeight()+((img_word_score.getHeight()-img_num.getHeight())>>1), 255, false, true);
		ImageUtil.drawNumChar(canvas, img_num,new StringBuilder(String.valueOf(main.flyData.last_gold)).toString(),null,Constant.CW-side_x,side_x*1.6f+img_word_result.getHeight()+img_word_height.getHeight()+img_word_score.getHeight()+((img_word_gold.getHeight()-img_num.getHeight())>>1), 255, false, true);
		// The final score uses the larger digit set and is placed under the total label, in the
		// label column.
		ImageUtil.drawNumChar(canvas, img_num3,new StringBuilder(String.valueOf(main.flyData.last_final_score)).toString(),null,word_x,side_x*2.2f+img_word_result.getHeight()+img_word_height.getHeight()+img_word_score.getHeight()+img_word_gold.getHeight()+img_word_total.getHeight(), 255, false, false);
		//new ranking
		if(img_word_new_ranking!=null){
			// Dividing the position by scale cancels the canvas scale, so the badge's top-left
			// stays fixed on screen while its size goes from double to normal; save and restore
			// keep the scale from affecting later drawing.
			canvas.save();
			canvas.scale(scale,scale);
			canvas.drawBitmap(img_word_new_ranking,word_x/scale,(side_x*2.5f+img_word_result.getHeight()+img_word_height.getHeight()+img_word_score.getHeight()+img_word_gold.getHeight()+img_word_total.getHeight()+img_num3.getHeight())/scale,null);
			canvas.restore();
		}
		
		//本次游戏的部落鸟
		int size=base_bps.size();
		// Only two slot positions exist: index 0 at the left margin, and every other index beside
		// it.
		for(int i=0;i<size;i++){
			Bitmap img_base_bp=base_bps.get(i);
			if(i==0){
				canvas.drawBitmap(img_base_bp,side_x,(side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()),null);
				//绘制word_lv
				canvas.drawBitmap(img_word_lv, side_x+(img_base_bp.getWidth()-img_num.getWidth()*0.2f-img_word_lv.getWidth())/2f, (side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight()-img_word_lv.getHeight()), null);
				int type=main.flyData.bp_types.get(i);
				BPLV bp_lv=main.flyData.bp_lvs.get(type);
				ImageUtil.drawNumChar(canvas, img_num, new StringBuilder(String.valueOf(bp_lv.bp_lv)).toString(), null, side_x+(img_base_bp.getWidth()+img_num.getWidth()*0.2f+img_word_lv.getWidth())/2f, (side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight()-img_num.getHeight()), 255, false, true);
				// Fill width is proportional to progress: bp_exp_last 500 of bp_exp_max 1000 on a
				// 120 px bar gives 60 px.
				long img_bp_cur_w=bp_lv.bp_exp_last*img_bp_lv1.getWidth()/bp_lv.bp_exp_max;
				float clip_x=side_x+((img_base_bp.getWidth()-img_bp_lv0.getWidth())>>1);
				canvas.drawBitmap(img_bp_lv0, clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight(), null);
				// The empty bar is drawn first, then the full bar is drawn over it, clipped to the
				// fill width; restore removes the clip before the next drawing.
				canvas.save();
				canvas.clipRect(clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight(), img_bp_cur_w+clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight());
				canvas.drawBitmap(img_bp_lv1, clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv1.getHeight(), null);
				canvas.restore();
			}else{
				// The second slot starts 1.5 × side_x plus one bird width from the left.
				canvas.drawBitmap(img_base_bp,(side_x*1.5f+img_base_bp.getWidth()),(side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()),null);
				//绘制word_lv
				canvas.drawBitmap(img_word_lv, side_x*1.5f+img_base_bp.getWidth()+(img_base_bp.getWidth()-img_num.getWidth()*0.2f-img_word_lv.getWidth())/2f, (side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight()-img_word_lv.getHeight()), null);
				int type=main.flyData.bp_types.get(i);
				BPLV bp_lv=main.flyData.bp_lvs.get(type);
				ImageUtil.drawNumChar(canvas, img_num,new StringBuilder(String.valueOf(bp_lv.bp_lv)).toString(),null,(side_x*1.5f)+(img_base_bp.getWidth()<<1)-(img_base_bp.getWidth()-img_num.getWidth()*0.2f-img_word_lv.getWidth())/2f, (side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight()-img_num.getHeight()), 255, false, true);
				long img_bp_cur_w=bp_lv.bp_exp_last*img_bp_lv1.getWidth()/bp_lv.bp_exp_max;
				float clip_x=side_x*1.5f+img_base_bp.getWidth()+((img_base_bp.getWidth()-img_bp_lv0.getWidth())>>1);
				canvas.drawBitmap(img_bp_lv0, clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight(), null);
				canvas.save();
				canvas.clipRect(clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv0.getHeight(), img_bp_cur_w+clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight());
				canvas.drawBitmap(img_bp_lv1, clip_x, side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()+img_base_bp.getHeight()-img_bp_lv1.getHeight(), null);
				canvas.restore();
			}
		}
		//绘制hint
		if(img_hint_bp!=null){
			// With no birds, the hint takes the bird slot's place.
			canvas.drawBitmap(img_hint_bp,side_x,(side_x*1.5f+img_word_result.getHeight()+img_result_player.getHeight()),null);
		}
		
		//按钮profile
		cButton_profile.draw(canvas);
		//按钮shop
		cButton_shop.draw(canvas);
		//button_home
		cButton_home.draw(canvas);
		// Total gold is drawn inside the shop button, 5 px from its right edge and centred
		// vertically.
		ImageUtil.drawNumChar(canvas, img_num,new StringBuilder(String.valueOf(main.flyData.total_gold)).toString(),null,cButton_shop.x+cButton_shop.getW()-5,cButton_shop.y+((cButton_shop.getH()-img_num.getHeight())>>1), 255, false, true);
	}
	
	public void close(){
		img_num.recycle();
		img_num3.recycle();
		img_result_player.recycle();
		img_word_result.recycle();
		img_word_height.recycle();
		img_word_score.recycle();
		img_word_gold.recycle();
		img_word_total.recycle();
		img_bp_temp.recycle();
		
		img_num=null;
		img_num3=null;
		img_result_player=null;
		img_word_result=null;
		img_word_height=null;
		img_word_score=null;
		img_word_gold=null;
		img_word_total=null;
		img_bp_temp=null;
		if(img_word_new_ranking!=null){
			img_word_new_ranking.recycle();
			img_word_new_ranking=null;
		}
		
		// This test must run before base_bps is emptied below, since it mirrors init's choice of
		// which bitmaps were loaded.
		if(base_bps.size()>0){			
			img_word_lv.recycle();
			img_bp_lv0.recycle();
			img_bp_lv1.recycle();
			img_word_lv=null;
			img_bp_lv0=null;
			img_bp_lv1=null;
		}
		if(img_hint_bp!=null){			
			img_hint_bp.recycle();
			img_hint_bp=null;
		}
		cButton_profile.close();
		cButton_home.close();
		cButton_shop.close();
		cButton_profile=null;
		cButton_home=null;
		cButton_shop=null;
		
		// 销毁对象
		int size=base_bps.size()-1;
 		// Removing from the end keeps the remaining indices valid while the list shrinks.
 		for (int i = size; i >= 0; i--) {
			Bitmap img_base_bp = base_bps.get(i);
			img_base_bp.recycle();
			base_bps.remove(i);
		}
 		// Clears the static flag so a later result screen shows the badge only if it is set again.
 		isNewScore=false;
	}
	
	/**
	 * Skips the animation: each bird below level 10 gets all experience not yet shown, in one
	 * step. A level-up keeps the overflow, so level 2 at 1900 of 2000 plus 300 becomes level 3 at
	 * 200 of 3000, and a bird gains at most one level per call. It then saves and clears isOver,
	 * as the end of refresh does.
	 */
	public void bpUpGrade(){
		int size = main.flyData.bp_types.size();
		for (int i = 0; i < size; i++) {
			if(shownExp<experience&&main.flyData.isOver){
				int type = main.flyData.bp_types.get(i);
				BPLV bp_lv = main.flyData.bp_lvs.get(type);
				if (bp_lv.bp_lv < 10) {
					bp_lv.bp_exp_max = bp_lv.bp_lv * 1000;
					bp_lv.bp_exp_last = bp_lv.bp_exp_last +(experience-shownExp);
					if (bp_lv.bp_exp_last > bp_lv.bp_exp_max) {
						bp_lv.bp_lv++;
						if (bp_lv.bp_lv < 10) {
							bp_lv.bp_exp_last = bp_lv.bp_exp_last - bp_lv.bp_exp_max;
							bp_lv.bp_exp_max = bp_lv.bp_lv * 1000;
						}
					}
				}
			}
		}
		shownExp=experience;
		Record.save();
		main.flyData.subMeatCount=true;
		main.flyData.isOver=false;
	}
}
