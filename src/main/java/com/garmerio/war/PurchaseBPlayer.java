/*
 * Shows a dialog with one of four images and yes and done buttons. init loads images 1 to 4 into
 * the static purchase_bps map, each centred on screen at scale 0.4. On each call, refresh picks
 * the entry for the static index and animates its scale. paint draws the entry that refresh last
 * picked, so nothing appears until refresh has run. close recycles each image and removes it from
 * the map.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ResourceManager;
import com.android.ui.ClickUpButton;

import java.util.HashMap;

public class PurchaseBPlayer {

	public ClickUpButton cButton_yes, cButton_down;
	private GameObject obj;
	private Bitmap img_base;
	/**
	 * Key that refresh looks up in purchase_bps; a value outside 1 to 4 finds nothing and no image
	 * is drawn.
	 */
	public static int index;
	public static HashMap<Integer, GameObject> purchase_bps = new HashMap<Integer, GameObject>();
	/**
	 * isScale marks the growing phase, and refresh only ever clears it.
	 */
	public static boolean isScale =true, isPurchaseBP = false;

	public PurchaseBPlayer(){
		init();
	}

	public void init(){
		img_base = ResourceManager.getNoCahce("img/base_select_bp.png");
		for(int i = 1; i <= 4; i++){
			GameObject obj = new GameObject();	
			obj.img = ResourceManager.getNoCahce("img/purchase_bplayer_" + i + ".png");
			obj.scale = .4f;
			obj.x = Constant.CW >> 1;
			obj.y = Constant.CH >> 1;
			purchase_bps.put(i, obj);
		}
		
		Bitmap img = null;
		int side_x = 0;
		
		if(cButton_yes == null){
			img = ResourceManager.getNoCahce("img/yes_button.png");
			cButton_yes  = new ClickUpButton();
			cButton_yes.setImage(img);
			// The yes button sits side_x in from the dialog's left edge and the done button side_x
			// in from its right edge, both 1.5 button heights above the dialog bottom.
			side_x = (img_base.getWidth() - img.getWidth() - 5) >> 1;
			cButton_yes.setPos(((Constant.CW - img_base.getWidth()) >> 1) + side_x, 
							 ((Constant.CH + img_base.getHeight()) >> 1) - ((cButton_yes.getH() * 3)  >> 1));
		}
		
		if(cButton_down == null){
			img = ResourceManager.getNoCahce("img/done_button.png");
			cButton_down  = new ClickUpButton();
			cButton_down.setImage(img);
			cButton_down.setPos(((Constant.CW + img_base.getWidth()) >> 1) - side_x - cButton_down.getW(), 
							 ((Constant.CH + img_base.getHeight()) >> 1) - ((cButton_down.getH() * 3) >> 1));
		}
		
	}

	public void refresh(){
		obj = purchase_bps.get(index);
		if(obj != null){
			// From 0.4 the scale grows in 0.2 steps to about 1.4, then shrinks in 0.2 steps until
			// it is no longer above 1.
			if(obj.scale < 1.4f && isScale)
				obj.scale += .2f;
			else{
				isScale = false;
				if(obj.scale > 1)
					obj.scale -= .2f;
			}
		}
	}
	
	public void paint(Canvas g){
		g.drawBitmap(img_base, (Constant.CW - img_base.getWidth()) >> 1,
				(Constant.CH - img_base.getHeight()) >> 1, null);		
		if(obj != null && obj.img != null){
			g.save();
			g.scale(obj.scale, obj.scale);
			// The canvas is scaled, so coordinates are divided by scale to land at screen
			// positions; x centres the scaled image on obj.x.
			g.drawBitmap(obj.img, (obj.x - obj.img.getWidth() * obj.scale / 2) / obj.scale, 
					(obj.y - (obj.img.getHeight() * obj.scale + img_base.getHeight()) / 4) / obj.scale, null);
			g.restore();
		}
		cButton_yes.draw(g);
		cButton_down.draw(g);
	}
	
	public void close(){	
		img_base.recycle();
		img_base = null;
		for(int i = 1; i <= 4; i++){
			GameObject obj = purchase_bps.get(i);
			if(obj != null){
				obj.img.recycle();
				obj.img = null;
				// Removing by key is fine here because the loop runs over the keys 1 to 4, not
				// over the map itself.
				purchase_bps.remove(i);
			}
		}
		cButton_yes.close();
		cButton_yes = null;
		cButton_down.close();
		cButton_down = null;
	}
	
}
