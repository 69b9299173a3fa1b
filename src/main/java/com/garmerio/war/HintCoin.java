/*
 * Centred dialog shown when coins run short; it draws the no-coin image with a yes button and a
 * done button near its bottom. init positions the buttons from the dialog's size, and close
 * releases them.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ResourceManager;
import com.android.ui.ClickUpButton;

/**
 * 游戏中 道具不够的情况下提醒 充值金币用的界面 
 */
public class HintCoin {
	private Bitmap img_no_coin;
	public static boolean isHintCoin=false;
	//ui按钮
	public ClickUpButton cButton_yes;
	public ClickUpButton cButton_down;
	
	public HintCoin(){
		init();
	}
	
	/**
	 * init 初始化
	 */
	public void init(){
		img_no_coin=ResourceManager.getNoCahce("img/no_coin.png");
		
		int side_x=0;
		if(cButton_yes==null){
			Bitmap img=ResourceManager.getNoCahce("img/yes_button.png");
			cButton_yes=new ClickUpButton();
			cButton_yes.setImage(img);
			// side_x is half the dialog width left after one yes-button width and 5 px; yes is
			// inset by it from the dialog's left edge, and done from the right edge.
			side_x=(img_no_coin.getWidth()-img.getWidth()-5)>>1;
			// (CH + dialogHeight) >> 1 is the centred dialog's bottom edge; both buttons sit 1.5
			// button heights above it.
			cButton_yes.setPos((Constant.CW-img_no_coin.getWidth()>>1)+side_x, (Constant.CH+img_no_coin.getHeight()>>1)-(cButton_yes.getH()*3>>1));
		}
		if(cButton_down==null){
			Bitmap img=ResourceManager.getNoCahce("img/done_button.png");
			cButton_down=new ClickUpButton();
			cButton_down.setImage(img);
			cButton_down.setPos((Constant.CW+img_no_coin.getWidth()>>1)-side_x-cButton_down.getW(), (Constant.CH+img_no_coin.getHeight()>>1)-(cButton_down.getH()*3>>1));
		}
	}
	
	/**
	 * 绘图
	 */
	public void paint(Canvas canvas){
		// The dialog is centred on screen; each shift binds after the subtraction.
		canvas.drawBitmap(img_no_coin,(Constant.CW-img_no_coin.getWidth()>>1),(Constant.CH-img_no_coin.getHeight()>>1)	,null);
		//yes按钮
		cButton_yes.draw(canvas);
		//down按钮
		cButton_down.draw(canvas);
	}
	
	/**
	 * 释放图片资源 以及对象
	 */
	public void close(){
		img_no_coin.recycle();
		img_no_coin=null;
		cButton_yes.close();
		cButton_yes=null;
		cButton_down.close();
		cButton_down=null;
	}
}
