/*
 * A touchable sprite; setImage must run before draw or checkPressOn because it supplies the bitmap
 * and its size. The first touch that lands inside the image bounds marks it dead, and from then on
 * checkPressOn returns false.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.physics.Collision;

public class Tooth 
{
	private int x,y;
	private int img_w,img_h;
	private Bitmap img;
	private boolean isDie;
	private int transf;
	private Rect collisionRect;

	Tooth()
	{}
	
	public void setImage(Bitmap image)
	{
		img = image;
		img_w = img.getWidth();
		img_h = img.getHeight();
		
		collisionRect = new Rect(x,y,x+img_w,y+img_h);
	}
	
	public void setPostion(int x,int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setTransform(int transformType)
	{
		this.transf = transformType;
	}
	
	public void draw(Canvas g)
	{
		ImageUtil.drawRegion(g, img, 0, 0, img_w, img_h, transf, x, y, 0);
	}
	
	public boolean isDie()
	{
		return isDie;
	}
	
	public boolean checkPressOn(float touchX,float touchY)
	{
		if(isDie)
		{
			return false;
		}
		else
		{
			// Bounds are rebuilt here from the current position, so a setPostion call after
			// setImage still moves the touch area.
			Rect rect = new Rect(x,y,x+img_w,y+img_h);
			boolean b = Collision.collisionDotInRect(touchX, touchY, rect);
			isDie = b;
			return b;
		}
	}
	
}
