/*
 * Static helpers that draw bitmaps onto an Android Canvas or build new bitmaps. The first
 * drawRegion draws a sub-rectangle with rotate or mirror transforms and bit-flag anchors; other
 * methods draw alpha or scaled images, bordered rectangles, digit strips, a symmetric merge of
 * object images and resized copies. No state is shared between calls: each method either draws
 * into the given canvas or returns a new Bitmap. drawRegion (Paint overload) saves and restores
 * the canvas, so its rotate, scale and clip never outlast the call.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.garmerio.war.GameObject;

import java.util.Vector;

public class ImageUtil {
	/**
	 * Transform codes matched by the first drawRegion's switch; a value matching no case draws the
	 * region untransformed and ignores the anchor.
	 */
	public final static  int TRANS_NONE = 0;

	
	/*** 水平镜像対称 */
	public final static  int TRANS_MIRROR = 2;

	/*** 顺时针旋转90° */
	public final static  int TRANS_ROT90 = 5;

	/*** 顺时针旋转180° */
	public final static  int TRANS_ROT180 = 3;

	/*** 顺时针旋转270° */
	public final static  int TRANS_ROT270 = 6;

	/*** 先水平镜像対称再顺时针旋转90° */
	public final static  int TRANS_MIRROR_ROT90 = 7;

	/*** 先水平镜像対称再顺时针旋转180° */
	public final static  int TRANS_MIRROR_ROT180 = 1;

	/*** 先水平镜像対称再顺时针旋转270° */
	public final static  int TRANS_MIRROR_ROT270 = 4;

	
    /**
     * Anchor values are bit flags combined with OR and tested with AND.
     */
    public final static int TOP                    = 1 << 4;
    public final static int BOTTOM                 = 1 << 5;
    public final static int LEFT                   = 1 << 2;
    public final static int RIGHT                  = 1 << 3;
    /**
     * Centre flags are tested before edge flags in both drawRegion overloads, so HCENTER|RIGHT
     * behaves like HCENTER alone.
     */
    public final static int HCENTER                = 1 << 0;
    public final static int VCENTER                = 1 << 1;


	public static void drawRegion(Canvas canvas, Paint paint, Bitmap img, int x_src, int y_src, int w, int h,
			int transform, int x, int y, int anchor) {
		// Paired with restore at the end, so the rotate, scale and clip below do not leak into the
		// caller's later drawing.
		canvas.save();

		/*********************************************************************************************
		 *
		 * 对图片进行转换
		 * 
		 *********************************************************************************************/

		switch (transform) {
		case TRANS_NONE:
			if ((anchor & HCENTER) != 0) {
				// Example: w=40 with HCENTER gives x-=20, so (x,y) becomes the centre of the
				// region's top edge.
				x -= w >> 1;
			} else if ((anchor & RIGHT) != 0) {
				x -= w;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				y -= h >> 1;
			} else if ((anchor & BOTTOM) != 0) {
				y -= h;
			
			}
			// ---------------------------------------------------------------
			break;

		case TRANS_ROT180:
			// The canvas is turned about the anchor point, so offsets below are in the turned
			// frame, where the image extends left and up on screen. Example: TOP|LEFT at (100,50),
			// w=40, h=20 gives x=60, y=30; rotating 180° about (100,50) maps local 60..100, 30..50
			// to screen 100..140, 50..70, putting the top-left at the anchor.
			canvas.rotate(180, x, y);

			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				x -= w >> 1;
			} else if ((anchor & LEFT) != 0) {
				x -= w;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				y -= h >> 1;
			} else if ((anchor & TOP) != 0) {
				y -= h;
			}

			break;

		case TRANS_ROT90:
			// After a 90° turn, local x runs down the screen and local y runs leftward, so
			// horizontal anchors shift y by h and vertical anchors shift x by w.
			canvas.rotate(90, x, y);

			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				y -= h >> 1;
			} else if ((anchor & LEFT) != 0) {
				y -= h;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				x -= w >> 1;
			} else if ((anchor & BOTTOM) != 0) {
				x -= w;
			}
			break;

		case TRANS_ROT270:
			// After a 270° turn, local x runs up the screen and local y runs rightward, so the
			// edge flags that move y and x are the mirror of the 90° case.
			canvas.rotate(270, x, y);

			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				y -= h >> 1;
			} else if ((anchor & RIGHT) != 0) {
				y -= h;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				x -= w >> 1;
			} else if ((anchor & TOP) != 0) {
				x -= w;
			}
			break;

		case TRANS_MIRROR:
			// Flipping x about the anchor makes local x grow leftward on screen, so LEFT, not
			// RIGHT, needs x-=w for the image to extend right of the anchor.
			canvas.scale(-1, 1, x, y);

			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				x -= w >> 1;
			} else if ((anchor & LEFT) != 0) {
				x -= w;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				y -= h >> 1;
			} else if ((anchor & BOTTOM) != 0) {
				y -= h;
			}
			break;

		case TRANS_MIRROR_ROT90:
			// Flip and turn about the same point; as with plain 90°/270° turns, horizontal anchors
			// move y and vertical anchors move x.
			canvas.scale(-1, 1, x, y);
			canvas.rotate(270, x, y);
			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				y -= h >> 1;
			} else if ((anchor & LEFT) != 0) {
				y -= h;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				x -= w >> 1;
			} else if ((anchor & TOP) != 0) {
				x -= w;
			}
			break;

		case TRANS_MIRROR_ROT180:
			canvas.scale(-1, 1, x, y);
			canvas.rotate(180, x, y);
			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				x -= w >> 1;
			} else if ((anchor & RIGHT) != 0) {
				x -= w;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				y -= h >> 1;
			} else if ((anchor & TOP) != 0) {
				y -= h;
			}
			break;

		case TRANS_MIRROR_ROT270:
			canvas.scale(-1, 1, x, y);
			canvas.rotate(90, x, y);
			// 计算x坐标
			if ((anchor & HCENTER) != 0) {
				y -= h >> 1;
			} else if ((anchor & RIGHT) != 0) {
				y -= h;
			}
			// 计算y坐标
			if ((anchor & VCENTER) != 0) {
				// 如果是居中显示
				x -= w >> 1;
			} else if ((anchor & BOTTOM) != 0) {
				x -= w;
			}
			break;
		}

		/*********************************************************************************************
		 * 
		 * 图片转换结束
		 * 
		 *********************************************************************************************/
		if (paint != null) {
			// Changes the caller's Paint, which keeps anti-aliasing after the call returns.
			paint.setAntiAlias(true);
		}
		
		// The clip is in the transformed frame and limits drawing to the w×h region; drawing the
		// whole bitmap at (x-x_src, y-y_src) puts source pixel (x_src,y_src) at (x,y). Example:
		// x_src=64, x=100 draws the bitmap from 36.
		canvas.clipRect(x, y, x + w, y + h);
		canvas.drawBitmap(img, x - x_src, y - y_src, paint);
		canvas.restore();

	}
	
	
	/**
	 * 变换编号: 2/3/4 旋转90°/180°/270°, 5 水平镜像, 6/7/8 旋转90°/180°/270°后再水平镜像, 其它不变换
	 */
	public static void drawRegion(Canvas canvas, Bitmap image_src, int x_src,
            int y_src, int width, int height, int flip, int x_dest, int y_dest,
            int anchor) {
       // Anchors are applied in screen space before any transform, using the unrotated width and
       // height.
       if ((anchor & VCENTER) != 0) {
              y_dest -= height / 2;
       } else if ((anchor & BOTTOM) != 0) {
              y_dest -= height;
       }
       if ((anchor & HCENTER) != 0) {
              x_dest -= width / 2;
       } else if ((anchor & RIGHT) != 0) {
              x_dest -= width;
       }

       Matrix mMatrix = new Matrix();
       Bitmap newMap;
       Matrix temp = new Matrix();
       // Horizontal flip matrix; postConcat applies it after the rotation, so mirror cases rotate
       // first and then flip.
       temp.setScale(-1f, 1f);
       switch (flip) {
       case Sprite.TRANS_ROT90:
              mMatrix.setRotate(90, width / 2, height / 2);
              break;
       case Sprite.TRANS_ROT180:
              mMatrix.setRotate(180, width / 2, height / 2);
              break;
       case Sprite.TRANS_ROT270:
              mMatrix.setRotate(270, width / 2, height / 2);
              break;
       case Sprite.TRANS_MIRROR:
              mMatrix.postConcat(temp);
              break;
       case Sprite.TRANS_MIRROR_ROT90:
              mMatrix.setRotate(90, width / 2, height / 2);
              mMatrix.postConcat(temp);
              break;
       case Sprite.TRANS_MIRROR_ROT180:
              mMatrix.setRotate(180, width / 2, height / 2);
              mMatrix.postConcat(temp);
              break;
       case Sprite.TRANS_MIRROR_ROT270:
              mMatrix.setRotate(270, width / 2, height / 2);
              mMatrix.postConcat(temp);
              break;
       // Identity matrix: the region is copied unchanged.
       default:
              break;
       }
       // A new bitmap is built on every call; filter=true smooths rotated pixels.
       newMap = Bitmap.createBitmap(image_src, x_src, y_src, width, height,
                     mMatrix, true);
       canvas.drawBitmap(newMap, x_dest, y_dest, null);

}
	

	
	/**
	 * 
	 * 带缩放和透明的绘图 <demacate>
	 */
	public static void drawAlphaScalImage(Canvas canvas, Bitmap img, float sx, float sy, float x, float y, int alpha) {

		Paint paint = new Paint();
		Matrix mtr = new Matrix();
		// Scale is set first and the translate is post-applied, so (x,y) is the top-left of the
		// scaled image and is not itself scaled. Example: sx=2, x=10 puts source column 5 at 20.
		mtr.setScale(sx, sy);// 缩放
		paint.setAlpha(alpha);
		mtr.postTranslate(x, y);// 平移
		canvas.drawBitmap(img, mtr, paint);
	}

	/**
	 * 
	 * 绘制指定颜色及透明度的矩形 <demacate>
	 */
	public static void drawAlphaRect(Canvas canvas, float x , float y, float w, float h, int alpha, int color) {

		Paint paint = new Paint();
		paint.setColor(color);
		// setAlpha after setColor replaces the alpha byte of color, so alpha wins over any alpha
		// in color.
		paint.setAlpha(alpha);
		canvas.drawRect(x, y, x + w, y + h, paint);

	}


	/**
	 * 
	 * 绘制 矩形 <demacate>
	 */
	public static void drawColRect(Canvas canvas, int backCol, int froCol, int x, int y,
			int w, int h, int w_bord, int h_bord) {
		
		Paint paint = new Paint();
		
		paint.setColor(backCol);
		canvas.drawRect(x, y, x + w, y + h, paint);
		
		paint.setColor(froCol);
		// Inner rectangle is inset by w_bord and h_bord on every side. Example: x=0, w=100,
		// w_bord=5 fills 5..95.
		canvas.drawRect(x + w_bord, y + h_bord, x + w_bord + w - (w_bord<<1), y + h_bord + h - (h_bord<<1), paint);
		
	}

	/**
	 * 
	 * 绘制 大量计数信息 <demacate>
	 */
	public static void drawNumChar(Canvas canvas, Bitmap img, String num,
			String symbol, float x, float y, int alpha, boolean isCenter,
			boolean isRight) {
		// ---------------------------
		int n = 0;
		int h = img.getHeight();
		int num_size = num.length();
		int symbol_size = 0;
		if (symbol != null) {
			symbol_size = symbol.length();
		}
		// ---------------------------
		int w = img.getWidth() / (10 + symbol_size);
		Paint paint = new Paint();
		// Alpha outside 0..254 leaves the paint at its default opacity.
		if (alpha >= 0 && alpha < 255) {
			paint.setAlpha(alpha);
		}
		// ===========================
		if (isCenter) {
			// Centring and right alignment use the character count times the cell width.
			x -= (w * num.length()) / 2f;
		} else if (isRight) {
			x -= w * num.length();
		}
		// ===========================
		for (int i = 0; i < num_size; i++) {
			// Digits select cells 0-9 and symbol j selects cell 10+j; a character in neither keeps
			// n from the previous character, or 0 for the first.
			if (num.charAt(i) - '0' >= 0
					&& num.charAt(i) - '0' < 10) {
				// 如果是0-9
				n = num.charAt(i) - '0';
			} else {
				// 如果是特殊符号
				if (symbol_size != 0) {
					for (int j = 0; j < symbol_size; j++) {
						// 如果找到匹配的特殊符号
						if (num.charAt(i) == symbol.charAt(j)) {
							
							n = j + 10;
							break;
						}
					}
				}
			}
			// ---------------------------
			canvas.save();
			// Clip to output slot i and draw the whole strip shifted so cell n lands in it.
			// Example: i=2, n=7, w=10 draws the strip from x-50, so cell 7 starts at x+20.
			canvas.clipRect(i * w + x, y, i * w + x + w, h + y);
			canvas.drawBitmap(img,  (i- n) * w + x, y, paint);
			canvas.restore();
		}
		// ====================================================================
	}

    /**
     * 合并图片
     *
     * @param baseBitmap
     *            提供位图格式的底图
     * @param bullet_Objs
     *            所要合并的图片及其位置
     * @param original_width
     *            合并后图片的宽
     * @param original_height
     *            合并后图片的高
     * @return 合并以后的图片
     */
    public static Bitmap mergeBitmap(Bitmap baseBitmap,
                                     Vector<GameObject> bullet_Objs, int original_width, int original_height, float top_y) {

        // baseBitmap supplies only the pixel config; its pixels are not drawn into the result.
        Bitmap bitmapAll = Bitmap.createBitmap(original_width, original_height,
                baseBitmap.getConfig());
        Canvas canvas = new Canvas(bitmapAll);

        // 画其它图片信息
        float bitmap_org_x = bitmapAll.getWidth() / 2.0F;
        float bitmap_org_y = -top_y;
        int size = bullet_Objs.size();
        // Middle index. Odd size 5 gives axis 2 and pairs (1,3), (0,4); even size 4 pairs (1,2),
        // (0,3), so each element is drawn once. An empty vector gives a blank bitmap.
        int axis_count = size >> 1;
        if (size % 2 != 0) {
            canvas.drawBitmap(bullet_Objs.get(axis_count).img, bitmap_org_x
                    - bullet_Objs.get(axis_count).x, bitmap_org_y
                    + bullet_Objs.get(axis_count).y, null);
            for (int i = 1; i <= axis_count; i++) {
                GameObject l_obj = bullet_Objs.get(axis_count - i);
                GameObject r_obj = bullet_Objs.get(axis_count + i);
                // Left-half objects go left of centre by x; right-half objects go right of centre
                // by x.
                canvas.drawBitmap(l_obj.img, bitmap_org_x - l_obj.x, bitmap_org_y
                        + l_obj.y, null);
                canvas.drawBitmap(r_obj.img, bitmap_org_x + r_obj.x, bitmap_org_y
                        + r_obj.y, null);
            }
        } else {
            for (int i = 1; i <= axis_count; i++) {
                GameObject l_obj = bullet_Objs.get(axis_count - i);
                GameObject r_obj = bullet_Objs.get(axis_count + i -1);

                canvas.drawBitmap(l_obj.img, bitmap_org_x - l_obj.x, bitmap_org_y
                        + l_obj.y, null);
                canvas.drawBitmap(r_obj.img, bitmap_org_x + r_obj.x, bitmap_org_y
                        + r_obj.y, null);
            }

        }
        return bitmapAll;
    }
    public static Bitmap resizeBitmap(Bitmap bt, int width, int height) {
    	int w = bt.getWidth() ;
    	int h = bt.getHeight() ;
    	// Independent factors so the result is about width×height. Example: 200 to 100 gives 0.5.
    	float scaleWidth = width / ((float)  w);
    	float scaleHeight = height / ((float) h);
    	
    	Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
    	
    	Bitmap resizedBitmap = Bitmap.createBitmap(bt, 0, 0, w, h, matrix, true);
		return resizedBitmap;
    	
    }
    
    public static Bitmap resizeBitmapNum(Bitmap bt, float size) {
    	int w = bt.getWidth() ;
    	int h = bt.getHeight() ;
    	// Scaled width is truncated to a multiple of 10 before the factor is formed, and the same
    	// factor is used on both axes. Example: w=123, size=0.5 gives 61.5, then 60, then 60/123.
    	float scale_size_w = (int) (w* size/10F)*10F/ ((float)  w);
    	
    	Matrix matrix = new Matrix();
        matrix.postScale(scale_size_w, scale_size_w);
    	
    	Bitmap resizedBitmap = Bitmap.createBitmap(bt, 0, 0, w, h, matrix, true);
		return resizedBitmap;
    	
    }

    public static Bitmap resizeBitmap(Bitmap bt, float size) {
        int w = bt.getWidth();
        int h = bt.getHeight();

        Matrix matrix = new Matrix();
        // Uniform scale by size on both axes.
        matrix.postScale(size, size);

        Bitmap resizedBitmap = Bitmap.createBitmap(bt, 0, 0, w, h, matrix, true);
        return resizedBitmap;

    }

    /**
     * (放大) 缩小<br>
     * 如果原来的图片大小和屏幕一样可以不放大<br>
     * 如果图片大对坐标还有内容等控制较复杂，建议:图片应和屏幕宽高一样<br>
     * 综上，将图片放大的函数不要调用，而是直接将图片的宽高改为屏幕的一样
     *
     * @param img
     *            所要放大或缩小的图片
     * @return 放大或缩小后的图片
     */
    public static Bitmap scaleImg(Bitmap img) {
        // ==========================

        float scale_x = 1;
        float scale_y = 1;
        float img_w = img.getWidth();
        float img_h = img.getHeight();

        // 如果长度不一样,调整比例
        if (img_w != Constant.CW
                || img_h != Constant.CH) {
            scale_x = Constant.CW / img_w;
            scale_y = Constant.CH / img_h;
        }

        // ==========================
        Matrix matrix = new Matrix();
        matrix.postScale(scale_x, scale_y);
        Bitmap bitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(),
                img.getHeight(), matrix, true);

        // Prints the resulting size to standard output.
        System.out.println("MMMMMMM_WWWWWW == " +bitmap.getWidth());
        System.out.println("MMMMMMM_HHHHHH == " +bitmap.getHeight());

        return bitmap;
        // =========================
    }
}
