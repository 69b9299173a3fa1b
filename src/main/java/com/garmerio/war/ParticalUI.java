/*
 * Runs a pool of star-sprite particles drawn over the game screen, held in the shared static list
 * ui_particals. One template instance, reached as MyCanvas.particalUI, must have init called first
 * to load the three star bitmaps, because clone copies them into new particles. initPartical
 * spawns a burst into the list and sets isParticalUI. Each frame refresh moves every particle and
 * drops the ones that faded, shrank or left the screen, and paintAll then draws the survivors.
 * close empties the list and recycles the star bitmaps.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;

import java.util.Vector;

public class ParticalUI{
	public static Vector<ParticalUI> ui_particals = new Vector<ParticalUI>();
	public static boolean isParticalUI = false;
	/**
	 * Selects the motion rule in refresh: 1 is a thrown, growing, spinning burst and 2 is a slow
	 * fading, shrinking drift.
	 */
	private int dis_type;
	//---- for type 1 ----//
	private double move_x;
	private double move_y;
	private float gravity = .03f;
	private float speed_x;
	private float speed_y;	
	private long init_time;
	//---- for type 2 ----//
	private int alpha_light = 255;
	private float scale = 1.0f;
	
	private float rotation;
	private float x;
	private float y;
	
	public Bitmap img;
	private Bitmap img_star1;
	private Bitmap img_star2;
	private Bitmap img_star3;
	
	private Paint paint = new Paint();
	
	public void init(){
		img_star1 = ResourceManager.getNoCahce("img/star1.png");
		img_star2 = ResourceManager.getNoCahce("img/star2.png");
		img_star3 = ResourceManager.getNoCahce("img/star3.png");
	}
	
	/**
	 * The new particle takes its image from this template's loaded stars and its alpha from this
	 * template's alpha_light, which stays at 255 unless refresh has faded the template.
	 */
	public ParticalUI clone(int type){
		ParticalUI particalUI = new ParticalUI();
		switch(type){
			case 1:
				particalUI.img = img_star1;
				break;
			case 2:
				particalUI.img = img_star2;
				break;
			case 3:
				particalUI.img = img_star3;
				break;
		}	
		particalUI.paint.setAlpha(alpha_light);
		return particalUI;
	}
	
	public void refresh(){
		// Walks the list backwards so that removing index i does not shift the particles still to
		// be visited.
		for(int i = ui_particals.size() - 1; i >= 0; i--){
			ParticalUI particalUI = ui_particals.get(i);
			switch(particalUI.dis_type){
			case 1:	
				long drop_time = System.currentTimeMillis() - particalUI.init_time;
				particalUI.x += particalUI.speed_x;
				// Besides the fixed per-frame speed_y, the fall grows with milliseconds since
				// spawn, so a particle rises at first and then speeds up downward.
				particalUI.y = particalUI.y + particalUI.speed_y + Constant.SPEED_Y * particalUI.gravity * drop_time;
				// Starting from 0.05 the scale passes 1 after about ten frames and then stops
				// growing.
				if(particalUI.scale <= 1) particalUI.scale += .1f;
				particalUI.rotation += 25;
				break;
			case 2:
				particalUI.rotation -= 25;
				// Alpha 255 falling by 3 per frame reaches 0 after 85 frames, unless the scale,
				// shrinking by 0.03 per frame, reaches 0 first.
				particalUI.alpha_light -= 3;
				particalUI.paint.setAlpha(particalUI.alpha_light);
				particalUI.scale -= .03f;
				particalUI.y += Constant.SPEED_Y * 0.5f;
				break;
			}
			if(particalUI.alpha_light <= 0 || particalUI.scale <= 0 || particalUI.x > Constant.CW || particalUI.x + particalUI.img.getWidth() < 0
					|| particalUI.y > Constant.CH || particalUI.y + particalUI.img.getHeight() < 0){
				particalUI.img = null;
				ui_particals.remove(i);	
			}
		}
	}
	
	public void paint(Canvas canvas){
		if(img == null) return;
		canvas.save();
		// Spins around the middle of the scaled image: horizontal centre x, vertical centre y plus
		// half the scaled height.
		canvas.rotate(rotation, x, y + img.getHeight() * scale / 2);
		canvas.scale(scale, scale);
		// Canvas.scale also scales the drawing coordinates, so they are divided by scale to leave
		// the image centred on x with its top at y on screen.
		canvas.drawBitmap(img,(x - img.getWidth() * scale / 2) / scale, y / scale, paint);
		canvas.restore();
	}
	
	public void paintAll(Canvas canvas){
		int size = ui_particals.size();
		for(int i = 0; i < size; i++){
			ParticalUI particalUI = ui_particals.get(i);
			particalUI.paint(canvas);
		}
	}
	
	public void close(){
		for(int i = ui_particals.size() - 1; i >= 0; i--){
			ParticalUI particalUI = ui_particals.get(i);
			particalUI.img = null;
			ui_particals.remove(i);
		}
		if(img_star1 != null){
			img_star1.recycle();
			img_star2.recycle();
			img_star3.recycle();
			img_star1 = null;
			img_star2 = null;
			img_star3 = null;
		}
		isParticalUI = false;
	}
	
	public static void initPartical(float x, float y, long m_score, int type, int dis_type){
		isParticalUI = true;
		switch(type){
			case 1:
				for(int i = 1; i <= 30; i++){
					// i from 1 to 30 gives 1,2,3,0,1,... and 0 becomes 1, so star1 is used twice
					// as often as star2 or star3.
					int index =  i % 4;
					if(index == 0) index = 1 + index;
					ParticalUI particalUI = MyCanvas.particalUI.clone(index);
					particalUI.scale = 0.05f;
					particalUI.dis_type = dis_type;
					particalUI.x = x;
					particalUI.y = y;
					particalUI.speed_x = Rand.getRnd(-6,6) * Constant.SPEED_X;
					particalUI.speed_y = Rand.getRnd(-20,-15) * Constant.SPEED_Y;
					particalUI.init_time = System.currentTimeMillis();
					ui_particals.add(particalUI);
				}
				break;
			case 2:
				for(int i = 0; i < 8; i++){
					ParticalUI particalUI = MyCanvas.particalUI.clone(1);
					particalUI.scale = Rand.getRnd(2,3) / 2.0f;
					particalUI.dis_type = dis_type;
					System.out.println("AAA == " + particalUI.img);
					int temp_x = Rand.getRnd(-particalUI.img.getWidth(), particalUI.img.getWidth());
					// Stacks the eight stars downward at half an image width apart, each shifted
					// sideways at random by up to one image width.
					int temp_y = particalUI.img.getWidth() / 2 * i;
					particalUI.x = temp_x + x;
					particalUI.y = temp_y + y;
					ui_particals.add(particalUI);
				}
				break;
		}
	}
	
}
