/*
 * Base for widgets that hold a source bitmap and a position.
 */
package com.android.ui;

import android.graphics.Bitmap;

abstract class GameWidget {
	/*****************
	资源图片
	*****************/
	protected	Bitmap	img;

	protected	int		x,y;
}
