/*
 * One background tile, drawn at x and y with the bitmap that Map assigns.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MapCell {
	public float y;
	public float x;

	protected Bitmap img;

	public MapCell() {

	}

	public void paint(Canvas g) {
		g.drawBitmap(img, x, y, null);
	}

	public void close() {
		img = null;
	}
}
