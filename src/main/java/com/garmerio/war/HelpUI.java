/*
 * Help screen of five image pages laid side by side, one screen width apart. Each move call shifts
 * all pages by move_x until the first page has travelled a full screen width. Paging past the last
 * page returns to the main UI and clears the first-launch flag. helpers is static: init appends to
 * it and close empties it.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.record.Record;
import com.android.ui.ClickUpButton;

import java.util.Vector;

/**
 * 帮助界面
 */
public class HelpUI {

	private Bitmap img_word_help;

	public static boolean isHelpUI = false;
	public int page = 1;
	private float temp_x;
	// ui按钮
	public ClickUpButton cButton_back;
	public float move_x;
	private float start_x;
	// 图片信息
	public static Vector<GameObject> helpers = new Vector<GameObject>();
	public static boolean isMove = false;
	public static boolean isMoveStart = true;

	public HelpUI() {
		init();
	}

	/**
	 * init 初始化
	 */
	public void init() {
		img_word_help = ResourceManager.getNoCahce("img/word_help.png");

		if (cButton_back == null) {
			Bitmap img = ResourceManager.getNoCahce("img/back_button.png");
			cButton_back = new ClickUpButton();
			cButton_back.setImage(img);
			cButton_back.setPos(5, 5);
		}
		Bitmap img_help = ResourceManager.getNoCahce("img/help_1.png");
		// Pages are centred horizontally using help_1's width; the shift binds after the
		// subtraction, giving (CW - width) / 2. help_1 is loaded only for this measurement.
		temp_x = Constant.CW - img_help.getWidth() >> 1;
		for (int i = 0; i < 5; i++) {
			GameObject obj = new GameObject();
			obj.img = ResourceManager.getNoCahce("img/help_" + i + ".png");
			// Page i starts i screen widths to the right, so the five pages occupy five
			// consecutive screens.
			obj.x = temp_x + Constant.CW * i;
			obj.y = Constant.CH - obj.img.getHeight() >> 1;
			helpers.add(obj);
		}
		img_help.recycle();
	}

	public void move() {
		GameObject firstObj = helpers.get(0);
		// start_x is taken on the first call of each swipe; isMoveStart is set again when the
		// swipe ends.
		if (isMoveStart) {
			start_x = firstObj.x;
			isMoveStart = false;
		}

		// Each swipe moves exactly one screen width, measured on the first page; the sign of
		// move_x sets the direction.
		if (Math.abs(firstObj.x - start_x) < Constant.CW) {
			for (int i = 0; i < 5; i++) {
				GameObject obj = helpers.get(i);
				obj.x = obj.x + move_x;
			}
		} else {
			isMove = false;
			isMoveStart = true;
			// A page one past the number of pages means the user has swiped beyond the last page.
			if (page == helpers.size() + 1) {
				isHelpUI = false;
				MainUI.isMainUI = true;
				refresh();
				if (main.flyData.firstInit) {
					main.flyData.firstInit = false;
					Record.save();
				}
			}
		}
	}

	/**
	 * 回到第一页
	 */
	public void refresh() {
		page = 1;
		// Puts every page back at its starting offset.
		for (int i = 0; i < 5; i++) {
			GameObject obj = helpers.get(i);
			obj.x = temp_x + Constant.CW * i;
		}
	}

	/**
	 * 绘图
	 */
	public void paint(Canvas canvas) {
		canvas.drawBitmap(img_word_help, Constant.CW - img_word_help.getWidth()
				- 5, 5, null);

		cButton_back.draw(canvas);
		for (int i = 0; i < 5; i++) {
			GameObject obj = helpers.get(i);
			canvas.drawBitmap(obj.img, obj.x, obj.y, null);
		}
	}

	/**
	 * 释放图片资源 以及对象
	 */
	public void close() {
		img_word_help.recycle();
		img_word_help = null;
		cButton_back.close();
		cButton_back = null;
		// Iterates in reverse so each removal leaves the pending indices unchanged.
		for (int i = helpers.size() - 1; i >= 0; i--) {
			GameObject obj = helpers.get(i);
			obj.img.recycle();
			obj.img = null;
			helpers.remove(i);
		}
	}
}
