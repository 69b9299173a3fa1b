/*
 * Gives each SurfaceView a Screen holder backed by two 320x480 bitmaps: lockCanvas draws onto
 * back, and unlockCanvasAndPost copies back onto shown, which pixel and save read. create calls
 * every registered callback's surfaceCreated and then reports the surface size, while destroy
 * calls surfaceDestroyed on each, so the view gets its surface only when a caller runs create.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's screen for MyCanvas: a 320x480 surface whose holder gives a canvas on a bitmap and
 * shows each posted frame, and which tells its callbacks when it is created as Android does.
 */
@Implements(SurfaceView.class)
public class ShadowScreenSurface extends ShadowSurfaceView {
	public static final int WIDTH = 320, HEIGHT = 480;
	private final Screen screen = new Screen();

	@Implementation
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public static Screen of(SurfaceView view) {
		return ((ShadowScreenSurface) Shadow.extract(view)).screen;
	}

	public static class Screen extends FakeSurfaceHolder {
		private final Bitmap back = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			// Each lock makes a new Canvas on the same back bitmap, so parts a frame does not
			// paint keep the previous frame.
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Copying under the shown lock means pixel and save never read a half-copied frame
			// posted from another thread.
			synchronized (shown) {
				new Canvas(shown).drawBitmap(back, 0, 0, null);
			}
		}

		public void create() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
			emitSurfaceChanged(PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}

		public void destroy() {
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}

		public int pixel(int x, int y) {
			synchronized (shown) {
				return shown.getPixel(x, y);
			}
		}

		public void save(File file) throws IOException {
			// mkdirs lets a save path under a missing folder work.
			file.getParentFile().mkdirs();
			synchronized (shown) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					shown.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
		}
	}
}
