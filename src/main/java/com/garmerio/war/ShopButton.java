/*
 * Runs the shop screen and also models one slot of it. init loads the shared images, places the
 * back, start, home and purchase buttons, and appends twelve slot objects to the static
 * item_buttons list in a four-by-three grid. paint draws that list with counts read from
 * main.flyData each frame. close recycles everything and empties the list. init must run before
 * paint, and close must run before init is called again, because init appends without clearing.
 * The static fields isShop, previous and index are shared with other screens, and backToPrevious
 * hands control back to the screen named by a code.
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

public class ShopButton {

	/**
	 * These codes double as positions in item_buttons: paint compares the slot index i with
	 * LEVEL_UP and switches on i over DUAL_SHOT to MEAT.
	 */
	public static final byte LEVEL_UP=0;//升级
	public static final byte DUAL_SHOT=1;//双连射
	public static final byte LASER=2;//激光
	public static final byte SLOW=3;//减速
	public static final byte HF_1500=4;//大能量
	public static final byte FLY_AGAIN=5;//重生
	public static final byte FINAL_FLY=6;//最终一击
	public static final byte MEAT=7;//吃肉
	public static boolean isShop=false;
	/**
	 * Read by callers and passed to backToPrevious, where 1, 2 and 4 select the screen to return
	 * to.
	 */
	public static byte previous;//上一次是谁在调用
	/**
	 * Selected slot, or -1 for none; when set, paint draws the frame and the info image of
	 * item_buttons.get(index), and init loads info images only for slots 0 to 7.
	 */
	public static int index=-1;
	//shop需要用到的图片
	private Bitmap img_word_shop;
	private Bitmap img_num,img_num1;
	private Bitmap img_coin,img_base_coin,img_base_info;
	private Bitmap img_word_lv,img_x;
	public Bitmap img_select_item,img_hint_bullet,img_ten_multiple_gold,img_all_bplayer;
	public ClickUpButton cButton_back,cButton_start,cButton_home,cButton_purchase;
	
	/**
	 * Static, so it is filled by the shop instance; the slot instances it holds never read it.
	 */
	public static Vector<ShopButton> item_buttons=new Vector<ShopButton>();
	public boolean isHintBullet=false;
	/**
	 * side_x is the margin that centres the four-column grid; side_y is the grid's top edge below
	 * the back button and the info panel.
	 */
	public int side_x,side_y;//边距
	public int x,y;//itembutton的坐标
	//itembutton参数
	private Bitmap item_img;
	private Bitmap item_info_img;//道具的图片信息
	public ClickUpButton cButton_item;//道具按钮
	/**
	 * Slot 0 takes the level-up price for the current player type, slots 1 to 7 take it from
	 * shop.json, and the other slots keep 0, so paint shows no price for them.
	 */
	public int item_p;//道具价格
	public int item_count;//道具个数
	
	public ShopButton(){
		
	}
	
	/**
	 * The parameters x and y shadow the fields, so the slot's position is held only in
	 * cButton_item and the fields stay 0.
	 */
	public ShopButton(int type,int x,int y){
		//按钮背景
		item_img=ResourceManager.getNoCahce("img/item_button"+type+".png");
		cButton_item=new ClickUpButton();
		cButton_item.setImage(item_img);
		cButton_item.setPos(x, y);
	}
	
	public void init(){
		//初始化
		img_num=ResourceManager.getNoCahceNum("img/num.png");
		img_num1=ResourceManager.getNoCahceNum("img/num1.png");
		img_word_shop=ResourceManager.getNoCahce("img/word_shop.png");
		img_coin=ResourceManager.getNoCahce("img/shop_coin.png");
		img_base_coin=ResourceManager.getNoCahce("img/base_coin.png");
		img_base_info=ResourceManager.getNoCahce("img/base_shop_info.png");
		img_word_lv=ResourceManager.getNoCahce("img/word_lv.png");
		img_x=ResourceManager.getNoCahce("img/x.png");
		img_select_item=ResourceManager.getNoCahce("img/select_item.png");
		//是否显示提示图
		if(main.flyData.firstPlay){
			img_hint_bullet=ResourceManager.getNoCahce("img/hint_bullet.png");
		}
		// This tile is loaded only to measure the grid cells and is recycled at the end of init.
		Bitmap img_temp1=ResourceManager.getNoCahce("img/item_button12.png");
		// Four tiles plus three 4 px gaps, centred: with CW=480 and a 100 px tile, (480-400-12)>>1
		// = 34.
		side_x=(Constant.CW-(img_temp1.getWidth()<<2)-12)>>1;
		//返回按钮
		if(cButton_back==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/back_button.png");
			cButton_back=new ClickUpButton();
			cButton_back.setImage(img_temp);
			cButton_back.setPos(5,5);
		}
		//开始按钮和主页按钮的水平边距
		int side_x2=0;
		//开始按钮
		if(cButton_start==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/start_button.png");
			cButton_start=new ClickUpButton();
			cButton_start.setImage(img_temp);
			// Leaves room for the start button, one tile width and a 4 px gap: with CW=480, start
			// 120 and tile 100, (480-120-100-4)>>1 = 178.
			side_x2=(Constant.CW-cButton_start.getW()-img_temp1.getWidth()-4)>>1;
			cButton_start.setPos(side_x2, Constant.CH-img_temp.getHeight()-side_x);
		}
		//主页按钮
		if(cButton_home==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/home_button.png");
			cButton_home=new ClickUpButton();
			cButton_home.setImage(img_temp);
			cButton_home.setPos(Constant.CW-cButton_home.getW()-side_x2, Constant.CH-img_temp.getHeight()-side_x);
		}
		//购买按钮
		if(cButton_purchase==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/purchase_button.png");
			cButton_purchase=new ClickUpButton();
			cButton_purchase.setImage(img_temp);
			// Right edge sits 5 px inside the info panel's right edge, and the button is centred
			// vertically in the panel, whose top is backH+1.5*side_x as in paint.
			cButton_purchase.setPos((((Constant.CW+img_base_info.getWidth()-10)>>1)-cButton_purchase.getW()), (int)(cButton_back.getH()+side_x*1.5f+((img_base_info.getHeight()-cButton_purchase.getH())>>1)));
		}
		//y距离
		side_y=cButton_back.getH()+img_base_info.getHeight()+(side_x<<1);
		//读取金额信息
		String shop_json=ResourceManager.readFromAssets("game/shop.json");
		try {
			JSONObject shop_obj=new JSONArray(shop_json).getJSONObject(0);
			//添加道具按钮
			for(int i=0;i<12;i++){
				//道具按钮的坐标
				x=(side_x+(i%4)*(img_temp1.getWidth()+4));
				y=(side_y+(i/4)*(img_temp1.getHeight()+4));
				//前8个都是相同的底图
				if(i<8){
					ShopButton item_button=new ShopButton(i, x, y);
					if(i==0){
						item_button.item_p=main.flyData.player_lv_price.get(main.flyData.player_type);
					}else{
						item_button.item_p=shop_obj.getInt(""+i);
					}
					item_button.item_info_img=ResourceManager.getNoCahce("img/item_info"+i+".png");
					item_buttons.add(item_button);
				}else if(i==8 && main.flyData.gold_multiple!=10){
					ShopButton item_button=new ShopButton(i, x, y);
					item_buttons.add(item_button);
				}else if(i==8 && main.flyData.gold_multiple==10){
					ShopButton item_button=new ShopButton();
					item_button.img_ten_multiple_gold=ResourceManager.getNoCahce("img/item_button13.png");
					item_button.x=x;item_button.y=y;
					item_buttons.add(item_button);
				}else if(i==9){
					ShopButton item_button=new ShopButton(i, x, y);
					item_buttons.add(item_button);
				}else if(i==10 && !main.flyData.hasAllBPlayer){
					ShopButton item_button=new ShopButton(i, x, y);
					item_buttons.add(item_button);
				}else if(i==10 && main.flyData.hasAllBPlayer){
					ShopButton item_button=new ShopButton();
					item_button.img_all_bplayer=ResourceManager.getNoCahce("img/item_button12.png");
					item_button.x=x;item_button.y=y;
					item_buttons.add(item_button);
				}else if(i==11){
					ShopButton item_button=new ShopButton(i, x, y);
					item_buttons.add(item_button);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		img_temp1.recycle();
	}

	/**
	 * Draws back to front: header, coin and info panels, the buttons, the slots, and finally the
	 * selection frame and the hint, so those two sit on top.
	 */
	public void paint(Canvas g){
		//画商店图片
		g.drawBitmap(img_word_shop, Constant.CW-img_word_shop.getWidth()-5, 5, null);
		g.drawBitmap(img_base_coin, Constant.CW-img_base_coin.getWidth()-side_x, side_x+img_word_shop.getHeight(), null);
		g.drawBitmap(img_base_info, ((Constant.CW-img_base_info.getWidth())>>1), cButton_back.getH()+side_x*1.5f, null);
		g.drawBitmap(img_coin, Constant.CW-img_base_coin.getWidth()-side_x+5, side_x+img_word_shop.getHeight()+((img_base_coin.getHeight()-img_coin.getHeight())>>1), null);
		ImageUtil.drawNumChar(g, img_num, main.flyData.total_gold+"", null, Constant.CW-side_x-5, side_x+img_word_shop.getHeight()+((img_base_coin.getHeight()-img_num.getHeight())>>1), 255, false, true);
		//按钮
		cButton_back.draw(g);
		cButton_start.draw(g);
		cButton_home.draw(g);
		//道具
		int size=item_buttons.size();
		for(int i=0;i<size;i++){
			ShopButton item_button=item_buttons.get(i);
			// A slot either has a button or, when built without one, a static image in
			// img_all_bplayer or img_ten_multiple_gold.
			if(item_button.cButton_item!=null){
				item_button.cButton_item.draw(g);
				// Centres the current bullet image in the tile, then centres "lv" and the level
				// side by side at the bottom, using a fifth of img_num's width as the number's
				// width.
				if(i==LEVEL_UP){
					//子弹图片
					g.drawBitmap(main.flyData.img_bullet, item_button.cButton_item.x+((item_button.cButton_item.getW()-main.flyData.img_bullet.getWidth())>>1), item_button.cButton_item.y+((item_button.cButton_item.getH()-main.flyData.img_bullet.getHeight())>>1), null);
					//lv等级
					g.drawBitmap(img_word_lv, item_button.cButton_item.x+(item_button.cButton_item.getW()-img_word_lv.getWidth()-img_num.getWidth()*0.2f)/2f, item_button.cButton_item.y+item_button.cButton_item.getH()-img_word_lv.getHeight()-4, null);
					ImageUtil.drawNumChar(g, img_num, main.flyData.player_level+"", null, item_button.cButton_item.x+(item_button.cButton_item.getW()+img_word_lv.getWidth()+img_num.getWidth()*0.2f)/2f, item_button.cButton_item.y+item_button.cButton_item.getH()-img_num.getHeight()-4, 255, false, true);
				}
				//显示每个道具的数量
				if(i>0&&i<8){
					// Counts are copied from flyData on every frame, so item_count always mirrors
					// the player's stock.
					switch (i) {
					case DUAL_SHOT:
						item_button.item_count=main.flyData.dual_shot_c;
						break;
					case LASER:
						item_button.item_count=main.flyData.laser_c;
						break;
					case SLOW:
						item_button.item_count=main.flyData.ice_c;
						break;
					case HF_1500:
						item_button.item_count=main.flyData.hf_1500_c;
						break;
					case FLY_AGAIN:
						item_button.item_count=main.flyData.fly_again_c;
						break;
					case FINAL_FLY:
						item_button.item_count=main.flyData.final_fly_c;
						break;
					case MEAT:
						item_button.item_count=main.flyData.meat_c;
						break;
					}
					ImageUtil.drawNumChar(g, img_num, item_button.item_count+"", null, item_button.cButton_item.x+item_button.cButton_item.getW()-4, item_button.cButton_item.y+4, 255, false, true);
				}else if(i==8 ){
					ImageUtil.drawNumChar(g, img_num1, main.flyData.gold_multiple+"", null, item_button.cButton_item.x+item_button.cButton_item.getW()-4, item_button.cButton_item.y+4, 255, false, true);
					// The x sign moves further left, by a fifth instead of a tenth of img_num1's
					// width, once the multiple reaches 10.
					if(main.flyData.gold_multiple<10){
						g.drawBitmap(img_x, item_button.cButton_item.x+item_button.cButton_item.getW()-4-img_num1.getWidth()/10-img_x.getWidth(), item_button.cButton_item.y+4, null);
					}else{
						g.drawBitmap(img_x, item_button.cButton_item.x+item_button.cButton_item.getW()-4-img_num1.getWidth()/5-img_x.getWidth(), item_button.cButton_item.y+4, null);
					}
				}
			}else if(item_button.img_all_bplayer!=null){
				g.drawBitmap(item_button.img_all_bplayer, item_button.x, item_button.y, null);
			}else if(item_button.img_ten_multiple_gold!=null){
				//10倍金币图标
				g.drawBitmap(item_button.img_ten_multiple_gold, item_button.x, item_button.y, null);
				ImageUtil.drawNumChar(g, img_num1, main.flyData.gold_multiple+"", null, item_button.x+item_button.img_ten_multiple_gold.getWidth()-4, item_button.y+4, 255, false, true);
				if(main.flyData.gold_multiple<10){
					g.drawBitmap(img_x, item_button.cButton_item.x+item_button.cButton_item.getW()-4-img_num1.getWidth()/10-img_x.getWidth(), item_button.cButton_item.y+4, null);
				}else{
					g.drawBitmap(img_x, item_button.x+item_button.img_ten_multiple_gold.getWidth()-4-img_num1.getWidth()/5-img_x.getWidth(), item_button.y+4, null);
				}
			}
		}
		//点击购买后显示出道具框
		if(index!=-1){
			cButton_purchase.draw(g);
			ShopButton item_button=item_buttons.get(index);
			//将道具框覆盖在道具按钮上
			g.drawBitmap(img_select_item, item_button.cButton_item.x-((img_select_item.getWidth()-item_button.cButton_item.getW())>>1)-1, item_button.cButton_item.y-((img_select_item.getHeight()-item_button.cButton_item.getH())>>1)-0.5f, null);
			//道具信息
			g.drawBitmap(item_button.item_info_img, ((Constant.CW-img_base_info.getWidth())>>1)+4, cButton_back.getH()+(side_x*1.5f)+4, null);
			//道具价格
			if(item_button.item_p!=0){
				ImageUtil.drawNumChar(g, img_num, item_button.item_p+"", null, cButton_purchase.x-4, cButton_back.getH()+(side_x*1.5f)+4, 255, false, true);
			}
		}
		if(isHintBullet && img_hint_bullet!=null){
			//绘制提示图片
			g.drawBitmap(img_hint_bullet, side_x, side_y-img_hint_bullet.getHeight(), null);
		}
	}
	
	/**
	 * Recycles the screen images and releases the buttons, then empties item_buttons and clears
	 * the selection, so init can rebuild from scratch.
	 */
	public void close(){
		img_num.recycle();img_num1.recycle();img_word_shop.recycle();img_coin.recycle();img_base_coin.recycle();img_base_info.recycle();img_x.recycle();img_select_item.recycle();img_word_lv.recycle();
		img_num=null;img_num1=null;img_word_shop=null;img_coin=null;img_base_coin=null;img_base_info=null;img_x=null;img_select_item=null;img_word_lv=null;
		if(img_hint_bullet!=null){
			img_hint_bullet.recycle();
			img_hint_bullet=null;
		}
		cButton_back.close();cButton_start.close();cButton_home.close();cButton_purchase.close();
		cButton_back=null;cButton_start=null;cButton_home=null;cButton_purchase=null;
		//道具
		for(int i=item_buttons.size()-1;i>=0;i--){
			ShopButton item_button=item_buttons.get(i);
			// Slots 0 to 7 are always built with a button, so only their info image needs a null
			// check.
			if(i<8){
				if(item_button.item_info_img!=null){
					item_button.item_info_img.recycle();
					item_button.item_info_img=null;
				}
				item_button.cButton_item.close();
				item_button.cButton_item=null;
			}else if(item_button.cButton_item!=null){
				item_button.cButton_item.close();
				item_button.cButton_item=null;
			}else if(item_button.img_all_bplayer!=null){
				item_button.img_all_bplayer.recycle();
				item_button.img_all_bplayer=null;
			}else if(item_button.img_ten_multiple_gold!=null){
				item_button.img_ten_multiple_gold.recycle();
				item_button.img_ten_multiple_gold=null;
			}
			item_buttons.remove(i);
		}
		index=-1;
	}
	
	/**
	 * The parameter shadows the static field. Codes other than 1, 2 and 4 only clear isShop, so no
	 * screen flag is raised.
	 */
	public static void backToPrevious(byte previous){
		switch (previous) {
		case 1:{
			MainUI.isMainUI=true;
		}break;
		case 2:{
			PlayerInfo.isPlayerInfo=true;
		}break;
		case 4:{
			FlyResult.isResult=true;
		}break;
		}
		isShop=false;
	}
}
