/*
 * Stand-in for the MotionWelder animation library: plays a sprite as one frame per animation,
 * drawn at the player's position.
 */
package com.studio.motionwelder;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MSimpleAnimationPlayer {
	private final MSpriteData data;
	private final int x, y;
	private int animation;

	public MSimpleAnimationPlayer(MSpriteData data, int x, int y) {
		this.data = data;
		this.x = x;
		this.y = y;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public int getAnimation() {
		return animation;
	}

	public int getCurrentFrame() {
		return 0;
	}

	public int getFrameCount() {
		return 1;
	}

	public void update() {
	}

	public void drawFrame(Canvas canvas, Paint paint) {
		if (data.images != null && data.images[0] != null) {
			canvas.drawBitmap(data.images[0], x, y, paint);
		}
	}
}
