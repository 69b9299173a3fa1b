/*
 * Shows a dialog of six coin buttons in a three-by-two grid plus a done button. init measures
 * spacing from the first coin image, then adds a button for each of the six images to the static
 * coin_buttons list. paint draws the dialog, every listed button and done. close closes and
 * removes all of them. Because init appends to the static list, it needs a close before it runs
 * again.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ResourceManager;
import com.android.ui.ClickUpButton;

import java.util.Vector;

public class PurchaseCoin {
	
	public ClickUpButton cButton_down;
	private Bitmap img_base;
	private int side, x, y, side_x, side_y;
	public static Vector<ClickUpButton> coin_buttons = new Vector<ClickUpButton>();
	public static boolean isCoin = false;

	public PurchaseCoin(){
		init();
	}
	
	public void init(){
		img_base = ResourceManager.getNoCahce("img/base_select_bp.png");
		Bitmap img_temp = ResourceManager.getNoCahce("img/purchase_coin_1.png");
		ClickUpButton cButton_bp;
		
		Bitmap img = null;
		// For example, a 400 px dialog and a 160 px coin image give (400 - 240 - 8) >> 1 = 76.
		side = (img_base.getWidth() - ((img_temp.getWidth() >> 1) * 3) - 8) >> 1;
		side_x = ((Constant.CW - img_base.getWidth()) >> 1) + side;
		side_y = ((Constant.CH - img_base.getHeight()) >> 1) + (side << 1);
		for(int i = 1; i <= 6; i++){
			img = ResourceManager.getNoCahce("img/purchase_coin_" + i + ".png");
			cButton_bp = new ClickUpButton();
			cButton_bp.setImage(img);
			// Column is (i - 1) % 3 and row is (i - 1) / 3, so i = 5 gives column 1 and row 1;
			// columns are 4 px apart and rows 2 × side apart.
			x = side_x + ((i - 1) % 3 * (cButton_bp.getW() + 4));
			y = side_y + ((i - 1) / 3 * (cButton_bp.getH() + (side << 1)));
			cButton_bp.setPos(x, y);
			coin_buttons.add(cButton_bp);
		}
		
		if(cButton_down == null){
			img = ResourceManager.getNoCahce("img/done_button.png");
			cButton_down  = new ClickUpButton();
			cButton_down.setImage(img);
			cButton_down.setPos((Constant.CW - cButton_down.getW()) >> 1,
								((Constant.CH + img_base.getHeight()) >> 1) - ((cButton_down.getH() * 3) >> 1));
		}
		
		// The first coin image was loaded only for measuring and is released here.
		img_temp.recycle();
	}
	
	public void paint(Canvas g){
		g.drawBitmap(img_base, (Constant.CW - img_base.getWidth()) >> 1,
				(Constant.CH - img_base.getHeight()) >> 1, null);
		
		int size = coin_buttons.size();
		ClickUpButton cButton_bp;
		for(int i =0; i < size; i++){
			cButton_bp = coin_buttons.get(i);
			cButton_bp.draw(g);
		}
		
		cButton_down.draw(g);
	}
	
	public void close(){
		
		img_base.recycle();
		img_base = null;
		
		ClickUpButton cButton_bp;
		// Walks backwards so that each removal does not shift buttons that have not yet been
		// visited.
		for(int i = coin_buttons.size() - 1; i >= 0; i--){
			cButton_bp = coin_buttons.get(i);
			cButton_bp.close();
			coin_buttons.remove(i);
		}
		
		cButton_down.close();
		cButton_down = null;
	}
	
}
