/*
 * Loads bitmaps and text through a Context stored by init, which must run first because every
 * loader reads it. Drawable resources decode directly. Asset paths decode either fresh and scaled
 * by Constant.SIZE, or once into a path-keyed cache without scaling. Failures are logged and turn
 * into null results.
 */
package com.android.devil.war;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ResourceManager {

	private static Context context;
	private static Map<String, Bitmap> cache;
	static {
		cache = new HashMap<String, Bitmap>();
	}
	public static void init(Context context) {
		ResourceManager.context = context;
	}

	public static final Bitmap CreatImage(int bitAdress) {
		return BitmapFactory.decodeResource(context.getResources(), bitAdress);
	}

	public static void closeQuietly(InputStream inputSteram) {
		if (inputSteram != null) {
			try {
				inputSteram.close();
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap getNoCahce(String path) {
		AssetManager am = context.getAssets();


		InputStream inputStream = null;
		try {
			inputStream = am.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			// A factor of 1 or 0 leaves the decoded bitmap at its native size; any other value,
			// such as 1.5, goes through ImageUtil scaling.
			if (Constant.SIZE != 1f && Constant.SIZE != 0f) {
				bitmap = resizeBitmap(bitmap, Constant.SIZE);
			}
			return bitmap;
		} catch (Exception ex) {
			Log.e("cosina1985", ex.getMessage(), ex);
		} finally {
			// Runs on success and failure alike, so the asset stream is closed before the bitmap
			// or null is returned.
			closeQuietly(inputStream);
		}
		return null;
	}
	/**
	 * Same path as getNoCahce, except that the scaling goes through ImageUtil.resizeBitmapNum.
	 */
	public static Bitmap getNoCahceNum(String path) {
		AssetManager am = context.getAssets();


		InputStream inputStream = null;
		try {
			inputStream = am.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			if (Constant.SIZE != 1f && Constant.SIZE != 0f) {
				bitmap = resizeBitmapNum(bitmap, Constant.SIZE);
			}
			return bitmap;
		} catch (Exception ex) {
			Log.e("cosina1985", ex.getMessage(), ex);
		} finally {
			closeQuietly(inputStream);
		}
		return null;
	}
	public static Bitmap get(String path) {
		// When open throws, nothing is stored for the path, so the next call tries again; cached
		// bitmaps are shared by every caller.
		if (!cache.containsKey(path)) {
			AssetManager am = context.getAssets();


			InputStream inputStream = null;
			try {
				inputStream = am.open(path);
				cache.put(path, BitmapFactory.decodeStream(inputStream));
			} catch (Exception ex) {
				Log.e("cosina1985", ex.getMessage(), ex);
			} finally {
				closeQuietly(inputStream);
			}

		}
		return cache.get(path);
	}

	public static String readFromAssets(String filePath) {
		String text = null;
		try { 
            InputStream is = context.getAssets().open(filePath); 
  
            // The buffer is sized by available() and filled by a single read call before it is
            // decoded as UTF-8.
            int size = is.available(); 
  
            byte[] buffer = new byte[size]; 
            is.read(buffer); 
            is.close(); 

            text = new String(buffer, "UTF-8"); 
             
  
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
		return text;
	} 
	
	/**
	 * These resize wrappers pass null straight through instead of calling ImageUtil.
	 */
	public static Bitmap resizeBitmapNum(Bitmap bt, float size) {
		return bt == null ? null : ImageUtil.resizeBitmapNum(bt, size);
	}
	public static Bitmap resizeBitmap(Bitmap bt, float size) {
		return bt == null ? null : ImageUtil.resizeBitmap(bt, size);
	}

	public static Bitmap resizeBitmap(Bitmap bt, int width, int height) {
		return bt == null ? null : ImageUtil.resizeBitmap(bt, width, height);
	}
}
