/*
 * Draws a button from a two-frame bitmap strip and reports clicks. touchEvent tracks the press
 * across down, move and up events. It returns true only when a press that is still Down ends
 * inside the rect. setImage must run before setPos, because the rect is built from width and
 * height.
 */
package com.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.android.devil.war.ImageUtil;
import com.android.devil.war.Vibrat;
import com.android.physics.Collision;

/**
 * 按钮方按可以设置是否按下，当前只是按下或抬起时用了。
 */
public class ClickUpButton {
	private static final byte	Stay		= 0;
	private static final byte	Down		= 1;
	private static final byte	Up			= 2;

	private byte				state;

	private int width, height;
	public int x, y;
	public Bitmap img;
	private Rect rect;

	public int getW(){return width;}
	public int getH(){return height;}

	public ClickUpButton()	{}

	public ClickUpButton(Bitmap img, int x, int y) {
		setImage(img);
		setPos(x, y);
	}

	private void setRect(){
		rect = new Rect(x,y,x+width,y+height);
	}

	public void setImage(Bitmap image) {
		img = image;
		// The bitmap holds two frames side by side, so each frame is half its width. draw picks a
		// frame at width times state; a 200 px image shows x 0 when Stay and x 100 when Down.
		width = img.getWidth()>>1;
		height=img.getHeight();
	}

	public void setPos(int x, int y) {
		this.x = x;
		this.y = y;
		setRect();
	}

	public void draw(Canvas canvas){
		ImageUtil.drawRegion(canvas, null, img, width * state, 0, width, height,
				0, x, y, 0);
	}

	public boolean touchEvent(MotionEvent ev){
		final float x = ev.getX();
		final float y = ev.getY();

		if(ev.getAction()==MotionEvent.ACTION_DOWN ){
			if(Collision.collisionDotInRect(x, y, rect)){
				state = Down;
			}
		}else if(ev.getAction()==MotionEvent.ACTION_MOVE){
			if(!Collision.collisionDotInRect(x, y, rect)){
				state = Stay;
			}else{
				if(state!=Down){
					// Vibrates only when a move re-enters the rect while the button is not already
					// pressed.
					Vibrat.pressTooth();
				}
				state = Down;
			}
		}else if(ev.getAction()==MotionEvent.ACTION_UP){
			Log.v("touch","state==="+state);
			if(Collision.collisionDotInRect(x, y, rect)) {
				if(state==Down){
					state=Stay;
					return true;
				}
			}
		}
		return false;
	}

	public void close(){
		img = null;
	}
}
