/*
 * Shows the logo splash. Each refresh raises the paint alpha by 5, reaching 255 after 51 calls;
 * the next call records a start time. Once more than 1000 ms have passed, every refresh asks
 * MyCanvas to switch to the main menu. paint draws the logo at the origin with the current alpha.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.ResourceManager;

public class Loading {
	private Bitmap img_juego;
	private int alpha_light = 0;
	private Paint paint;
	private boolean isStart = false;
	private long start;
	
	public Loading() {
		init();
	}
	
	public void init() {
		paint = new Paint();
		paint.setAlpha(alpha_light);
	
		img_juego = ResourceManager.getNoCahce("img/juego_logo.png");
		img_juego = ImageUtil.scaleImg(img_juego);
		
		System.out.println("_WWWWWW == " + img_juego.getWidth());
		System.out.println("HHHHHH == " + img_juego.getHeight());
	}
	
	public void refresh() {
		if(alpha_light < 255) {
			alpha_light += 5;
			paint.setAlpha(alpha_light);
		}else if(alpha_light >= 255 && !isStart) {
			start = System.currentTimeMillis();
			isStart = true;
		}
		if(isStart) {
			if(System.currentTimeMillis() - start > 1000) {
				MyCanvas.setStateNew(Constant.FRAME_MAINMENU);
			}
		}
	}
	
	public void paint(Canvas g) {
		g.drawBitmap(img_juego, 0, 0, paint);
	}
	
	public void close() {
		img_juego.recycle();
		img_juego = null;
	}

}
