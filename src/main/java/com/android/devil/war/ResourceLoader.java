/*
 * Feeds sprite frames to the MotionWelder loader through one lazily created instance. Each call
 * returns a three-slot array: slot 0 holds the image, and slots 1 and 2 get the same bitmap
 * reference when the studio orientation or a local flag calls for them. Empty slots stay null.
 * Bitmaps come from drawable resources through ResourceManager.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.util.Log;

import com.studio.motionwelder.MSpriteImageLoader;

public class ResourceLoader implements MSpriteImageLoader
{
	private static ResourceLoader resourceLoader;
	
	private ResourceLoader()
	{
		
	}
	
	public static ResourceLoader getInstance()
	{
		if (resourceLoader == null) 
		{
			resourceLoader = new ResourceLoader(); 
		}
		return resourceLoader;
		
	}

	public Bitmap[] loadImage(String spriteName, int imageOrder, int orientationUsedInStudio) 
	{
		Bitmap baseImage=null;
		boolean doYouNeedHFlippedSpriteInYourgame = true;

		// Only this sprite name is mapped; image orders 0 and 1 pick two drawables, and anything
		// else leaves slot 0 null.
		if (spriteName.equals("anu/shayu.anu")) {
			if (imageOrder == 0) {
				baseImage = loadImage(R.drawable.shitup);
			}
			else if (imageOrder == 1)
			{
				baseImage = loadImage(R.drawable.open);
			}
		}
		

		Bitmap[] image = new Bitmap[3];
			image[0] = baseImage;
				
			if((orientationUsedInStudio==1)||(orientationUsedInStudio==3)
					||(doYouNeedHFlippedSpriteInYourgame)) 
			{
				
				image[1] = image[0];
			}
		return image;
	}

	/**
	 * Cuts the width-by-height region at x, y out of slot 0 of loadImage; orientation 1 or 3 fills
	 * slot 1, and orientation 2 or 3 fills slot 2 with that same clip.
	 */
	public Bitmap[] loadImageClip(String spriteName, int imageOrder, int x, int y, 
			int width, int height, int orientationUsedInStudio) 
	{
		Bitmap baseImage=loadImage(spriteName, imageOrder, orientationUsedInStudio)[0];
		boolean  doYouNeedHFlippedSpriteInYourgame=false;
		boolean doYouNeedVFlippedSpriteInYourgame=false;
		
		Bitmap[] image = new Bitmap[3];
		image[0] = Bitmap.createBitmap(baseImage, x, y, width, height);
		
		if((orientationUsedInStudio==1)
				||(orientationUsedInStudio==3)
				||(doYouNeedHFlippedSpriteInYourgame))
		{
			image[1] = image[0];
		}
		if((orientationUsedInStudio==2)
				||(orientationUsedInStudio==3)
				|| doYouNeedVFlippedSpriteInYourgame)
		{
			image[2] = image[0]; 
		}
		return image;
	}
	
	public static Bitmap loadImage(int bitAdress) 
	{
		Bitmap image=null;
		try 
		{
			image = ResourceManager.CreatImage(bitAdress);
		}
		catch (Exception e) 
		{
			// A failed decode is only logged, and the caller receives null.
			Log.e("image load", "error");
		}
		return image;
	}
}
