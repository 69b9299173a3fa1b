/*
 * Shows the about screen: init loads a title image, a character-introduction image and a back
 * button, paint draws the title at the top-right, the introduction centered and the button at the
 * top-left, and close recycles both images and closes the button. The constructor runs init, and
 * after close the fields are null, so init must run again before the next paint.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ResourceManager;
import com.android.ui.ClickUpButton;

public class AboutUI {
	/**
	 * @Field isAboutUI 是否显示关于游戏界面
	 */
	public static boolean isAboutUI = false;
	/** @Field img_word_about 图片：关于游戏 */
	private Bitmap img_word_about;
	/** @Field img_about 图片：人物介绍 */
	private Bitmap img_about;
	/** @Field cButton_back 返回按钮 */
	public ClickUpButton cButton_back;

	/**
	 * 无参构造方法，初始化其他数据
	 */
	public AboutUI() {
		init();
	}

	/** 初始化图片，返回按钮 */
	public void init() {
		img_word_about = ResourceManager.getNoCahce("img/word_about.png");
		img_about = ResourceManager.getNoCahce("img/zhangyou_about.png");
		// Repeated init calls reload only the images and keep an existing button; a new button is
		// built only after close has nulled it.
		if (cButton_back == null) {
			Bitmap image_back = ResourceManager.getNoCahce("img/back_button.png");
			cButton_back = new ClickUpButton();
			cButton_back.setImage(image_back);
			// The 5-pixel offset matches the 5-pixel margin of the title drawn at the top-right in
			// paint.
			cButton_back.setPos(5, 5);
		}
	}

	/**
	 * 绘制
	 * 
	 * @param canvas
	 *            画布
	 */
	public void paint(Canvas canvas) {
		// 关于游戏文字
		canvas.drawBitmap(img_word_about, Constant.CW - img_word_about.getWidth()
				- 5, 5.0F, null);
		// 人物介绍
		canvas.drawBitmap(img_about, (Constant.CW - img_about.getWidth()) >> 1,
				(Constant.CH - img_about.getHeight()) >> 1, null);
		// 返回按钮
		cButton_back.draw(canvas);
	}

	/** 释放资源 */
	public void close() {
		// 回收图片
		img_word_about.recycle();
		img_about.recycle();
		// 置空关于文字、人物介绍、返回按钮
		img_word_about = null;
		img_about = null;
		cButton_back.close();
		cButton_back = null;
	}
}
