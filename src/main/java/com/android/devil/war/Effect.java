/*
 * Screen overlays kept in one shared static list: Game adds them, paint draws each once per frame,
 * and each effect counts its own draws to step through fixed tables of scale and alpha values. The
 * red flash and the ripple remove themselves when their table runs out. The finished ripple queues
 * a diamond image that fades in, rises, and then stays until removeAll.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Vector;

public class Effect {
	/*
	 * 效果
	 */
	public static final byte Wa_Effect = 1;
	public static final byte Rect_Effect = 2;
	public static final byte Dia_Effect = 3;
	
	/**
	 * Holds every live effect. Game empties it with removeAll on restart and on close.
	 */
	public static Vector Eff_Vec = new Vector();
	private byte id;
	private Bitmap img;
	
	private int x, y;
	private int speed;
	
	private final int[] Rect_Alpha = { 200, 150, 100, 50 };
	/**
	 * Two entries per draw, x then y: draw n uses entries 2n and 2n+1, so draw 2 scales by 1f,1f.
	 * Its 16 entries match the 8 alpha steps.
	 */
	private final float[] Wa_Effect_Scal = { 0.3f, 0.3f, 0.6f, 0.6f, 1f, 1f,
			1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f };
	private final int[] Wa_Effect_Alph = { 255, 255, 255, 255, 200, 150, 100,
			50 };

	private int count = 0;

	Effect(byte id) {
		this.id = id;
		init(id);
	}

	public void init(byte id) {
		switch (id) {
		case Wa_Effect:
			img = ResourceManager.CreatImage(R.drawable.effect);
			break;
		case Dia_Effect:
			speed = 10;
			img = ResourceManager.CreatImage(R.drawable.word6);
			x = (Constant.CW - img.getWidth())>>1;
			y = 100;
			break;

		default:
			break;
		}
	}

	public static void addEffect(Effect effect) {
		Eff_Vec.addElement(effect);
	}

	public static void paint(Canvas canvas) {
		int size = Eff_Vec.size();
		for (int i = 0; i < size; i++) {
			Effect _eff = (Effect) Eff_Vec.elementAt(i);
			_eff.draw(canvas);
		}
	}

	public void draw(Canvas canvas) {
		switch (id) {
		case Wa_Effect:
			drawWaEffect(canvas);
			break;
		case Rect_Effect:
			drawRectEffect(canvas);
			break;
		case Dia_Effect:
			drawDiaEffect(canvas);
			break;
		default:
			break;
		}
		count++;
		// count wraps to 0 after 3000 draws, which restarts the diamond's fade-in.
		if (count > 3000)
			count = 0;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 画钻石
	private void drawDiaEffect(Canvas canvas) {
		// Over the first six draws alpha climbs as count*255/5, so draw 3 gives 153. Speed drops
		// from 10 to 8, 6, 4, 2, 0, lifting the image 20 px from y 100 to 80.
		if (count <= 5) {
			ImageUtil.drawAlphaScalImage(canvas, img, 1, 1, x, y, count * 255/ 5);
			if (speed>0) 
				speed = speed - 2;
			y -= speed;
		} else {
			ImageUtil.drawAlphaScalImage(canvas, img, 1, 1, x, y, 255);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 画矩形，红屏
	private void drawRectEffect(Canvas canvas) {
		// The flash runs four steps at alpha 200, 150, 100 and 50; the fifth draw removes the
		// effect.
		if (count < Rect_Alpha.length) {
			ImageUtil.drawAlphaRect(canvas, 0, 0, Constant.CW, Constant.CH,
					Rect_Alpha[count], Color.RED);
		} else {
			remove();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 画水波纹
	private void drawWaEffect(Canvas canvas) {
		if (count < Wa_Effect_Alph.length) {
			float _sca_x = Wa_Effect_Scal[count << 1];
			float _sca_y = Wa_Effect_Scal[(count << 1) + 1];
			int _al = Wa_Effect_Alph[count];

			ImageUtil.drawAlphaScalImage(canvas, img, _sca_x, _sca_y,
					(Constant.CW - img.getWidth()) >> 1,
					(Constant.CH - img.getHeight()) >> 1, _al);
		} else {
			addEffect(new Effect(Dia_Effect));
			remove();
		}
	}

	public void close() {
		
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 删除所有效果
	public static void removeAll() {
		Eff_Vec.removeAllElements();
	}

	public void remove() {
		Eff_Vec.removeElement(this);
	}
}
