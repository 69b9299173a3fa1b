/*
 * Stand-in for the MotionWelder animation library: the loaded sprite, holding the images its
 * loader handed over.
 */
package com.studio.motionwelder;

import android.graphics.Bitmap;

public class MSpriteData {
	Bitmap[] images;
}
