/*
 * Draws a bitmap row by row, shifting each row sideways by a sine wave, inside a centred clip
 * strip that widens by 5 px per call. Each paint call steps the state machine: START ramps the
 * wave up, ING holds it, RESUME ramps it down, then SLEEP. phase advances by speed on each call.
 */
package com.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;

public class Twist {

	private static final byte	SLEEP	= 0;
	private static final byte	START	= 1;
	private static final byte	ING		= 2;
	private static final byte	RESUME	= 3;

	private byte				state	= START;
	
	private int					duration			= 0;
	private int					phase				= 0;
	private int					holdCount			= 0;
	private int					frequency			= 8;
	private int					amplitude			= 1;
	private int					speed				= 5;
	
	private static final int SIZE	= 1;
	
	//clipRect裁减后的图片宽度
	private int					clipWidth			= 0;
	
	public Twist(){
	
	}
	
	public void paint(Canvas canvas,Bitmap bt) {
		switch(state){
		case START:
			amplitude++;
			speed+=3;
			frequency++;
			// Starting from amplitude 1, this takes 19 calls, which end with speed 62 and
			// frequency 27.
			if(amplitude>=20){
				amplitude = 20;
				state = ING;
			}
			break;
		case ING:
			holdCount++;
			// ING holds the full wave for 30 frames.
			if(holdCount>30){
				state = RESUME;
			}
			break;
		case RESUME:
			frequency--;
			amplitude--;
			speed-=3;
			if(amplitude<1){
				amplitude = 1;
				state = SLEEP;
			}
			break;
		default:
			break;
		}
		
		clipWidth+=5;
		
		final int height = bt.getHeight();
		for(int i=0;i<height/SIZE;i++){
			canvas.save();
			
			// While the strip is under 20 px wide, amplitude follows its width; for example,
			// clipWidth 10 gives 6.
			if(clipWidth<20)amplitude = clipWidth-4;
			
			float x = (float)((Constant.CW>>1)-clipWidth/2+Math.sin(Math.toRadians(i*frequency+phase))*amplitude);
			float y = i*SIZE;
			canvas.clipRect(x, y, x+clipWidth, y+SIZE);
			
			float bg_x = (float)(Math.sin(Math.toRadians(i*frequency+phase))*amplitude);
			float bg_y = 0.0f;
			canvas.drawBitmap(bt, bg_x, bg_y, null);
			// The row is drawn again one Constant.CW to the left when the offset is positive, or
			// to the right when it is negative.
			if(Math.sin(Math.toRadians(i*frequency+phase))*30>0.0){
				bg_x = (float)(-Constant.CW+Math.sin(Math.toRadians(i*frequency+phase))*amplitude);
				canvas.drawBitmap(bt, bg_x, bg_y, null);
			}
			if(Math.sin(Math.toRadians(i*frequency+phase))*30<0.0){
				bg_x = (float)(Constant.CW+Math.sin(Math.toRadians(i*frequency+phase))*amplitude);
				canvas.drawBitmap(bt, bg_x, bg_y, null);
			}
			
			canvas.restore();
		}
		
		
		phase += speed;
	}

}
