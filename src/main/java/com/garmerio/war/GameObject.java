package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * 游戏对象 含有图片 坐标
 */
public class GameObject {
	/**
	 * Public fields with no accessors, written directly, for example by HelpUI while paging.
	 */
	public float x;// x坐标
	public float y;// y坐标
	public Bitmap img;// 图片
	public Paint paint;// 画笔
	public float angle;// 旋转角度
	public float scale;// 缩放
}
