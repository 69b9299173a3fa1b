/*
 * Stand-in for the MotionWelder animation library: reads the sprite file from the assets, so an
 * absent file fails with an IOException as a loader does. The file's animation data is not
 * parsed; the sprite holds its first image from the image loader.
 */
package com.studio.motionwelder;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MSpriteLoader {
	public static MSpriteData loadMSprite(Context context, String spriteName, boolean hasClips,
			MSpriteImageLoader imageLoader) throws IOException {
		InputStream in = context.getAssets().open(spriteName);
		in.close();
		MSpriteData data = new MSpriteData();
		data.images = imageLoader.loadImage(spriteName, 0, 0);
		return data;
	}
}
