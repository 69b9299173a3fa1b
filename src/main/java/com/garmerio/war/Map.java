/*
 * Scrolls a vertical background built from one randomly chosen map image, scaled to screen width
 * and repeated in a stack of MapCell tiles. move pushes every tile down and sends any tile that
 * passes the bottom to the front of the list, one tile height above the current first tile.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.android.devil.war.Constant;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;

import java.util.Vector;

public class Map {

	public Vector<MapCell> maps = new Vector<MapCell>();
	private int map_cell_num; // 地图列表数
	public double y;
	public long temp_y;
	public long height;

	private Bitmap img_map;

	public Map() {
		initMap();
	}

	public void initMap() {
		maps.clear();
		int map_type = Rand.getRnd(1, 3); // 三套随机地图

		img_map = ResourceManager.getNoCahce("img/map_" + map_type + ".png");

		img_map = scaleMap(img_map); //缩放地图

		// Enough tiles to cover the screen with overlap: CH 800 with a 300 px tile gives 800 / 300
		// + 2 = 4, while a 400 px tile divides evenly and gives 3.
		map_cell_num = Constant.CH / img_map.getHeight() + 2;
		if (Constant.CH % img_map.getHeight() == 0) {
			map_cell_num = Constant.CH / img_map.getHeight() + 2 - 1;
		} else {
			map_cell_num = Constant.CH / img_map.getHeight() + 2;
		}

		for (int i = 0; i < map_cell_num; i++) {
			MapCell temp = new MapCell();
			temp.img = img_map;
			temp.y = temp.img.getHeight() * i;
			maps.addElement(temp);
		}
	}

	/**
	 * Scales both axes by CW over the image width, keeping the aspect ratio.
	 */
	public Bitmap scaleMap(Bitmap img_map) {
		float ratio_x = 1f;
		float img_w = img_map.getWidth();
		if (img_w != Constant.CW) {
			ratio_x = Constant.CW / img_w;
		}
		Matrix mx = new Matrix();
		mx.postScale(ratio_x, ratio_x);
		return Bitmap.createBitmap(img_map, 0, 0, img_map.getWidth(), img_map.getHeight(), mx, true);
	}

	public void move(long speed) {
		height += speed;

		// 设置背景图进行上下滚动
		for (int i = 0; i < map_cell_num; i++) {
			MapCell temp = maps.get(i);
			temp.y += Constant.SPEED_Y * speed;

			if (temp.y > Constant.CH) {
				temp.y = maps.get(0).y - img_map.getHeight();
				maps.remove(i);
				maps.add(0, temp);
			}
		}
	}

	public void paint(Canvas g) {
		for (int i = 0; i < map_cell_num; i++) {
			MapCell temp = maps.get(i);
			temp.paint(g);
		}
	}

	public void close() {
		img_map = null;
	}

	public void removeAll() {
		for (int i = map_cell_num - 1; i >= 0; i--) {
			MapCell temp = maps.get(i);
			temp.close();
			maps.remove(i);
		}
	}
}
