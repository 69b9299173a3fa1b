package com.android.physics;

import android.graphics.Rect;

/**
 * Hit tests for touches and sprites.
 */
public class Collision {
	/**
	 * True when the point lies inside the rect, left and top edges included.
	 */
	public static boolean collisionDotInRect(float x, float y, Rect rect) {
		return x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom;
	}
}
