/*
 * Stand-in for the MotionWelder animation library (not served by any registry): only what
 * Game and ResourceLoader call. Supplies the bitmaps of one sprite.
 */
package com.studio.motionwelder;

import android.graphics.Bitmap;

public interface MSpriteImageLoader {
	Bitmap[] loadImage(String spriteName, int imageOrder, int orientationUsedInStudio);

	Bitmap[] loadImageClip(String spriteName, int imageOrder, int x, int y,
			int width, int height, int orientationUsedInStudio);
}
