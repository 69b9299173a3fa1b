package com.android.devil.war;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;

/**
 * Launches the game as a fresh process would, on a 320x480 screen, and plays the user's part:
 * frames through MyCanvas's own init, logic and paint, touches through the view, keys through the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-port-mdpi", shadows = {ShadowScreenSurface.class, ShadowPhoneSms.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	private static final Map<Field, Object> FRESH = new HashMap<>();
	protected ActivityController<main> controller;
	protected main app;
	protected MyCanvas mc;
	private long clock = SystemClock.uptimeMillis();

	@Before
	public void launch() throws Exception {
		freshProcess();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		relaunch();
	}

	/** Starts the activity again with the statics of a new process; saved records stay. */
	protected void relaunch() throws Exception {
		restoreStatics();
		controller = Robolectric.buildActivity(main.class).setup();
		app = controller.get();
		mc = app.mc;
	}

	/** Starts again from a save past the first run that holds the given progress, up to the menu. */
	protected void relaunchWithSave(Runnable progress) throws Exception {
		main.flyData.firstInit = false;
		progress.run();
		com.android.record.Record.save();
		relaunch();
		untilState(5);
	}

	/** The message of the dialog shown last. */
	protected String dialogMessage() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Taps the menu between its buttons, which starts a run, and waits for it. */
	protected void startRun() throws Exception {
		tap(160, 250);
		untilState(6);
	}

	/** Runs frames until the frame state is reached, as the game thread would. */
	protected void untilState(int state) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (MyCanvas.frameState != state || MyCanvas.frameStateNew != state) {
			if (System.currentTimeMillis() > end) fail("frame state " + state + " not reached, at " + MyCanvas.frameState);
			frame();
			Thread.sleep(5);
		}
	}

	protected void frame() throws Exception {
		mc.init();
		mc.logic();
		Method paint = MyCanvas.class.getDeclaredMethod("paint");
		paint.setAccessible(true);
		paint.invoke(mc);
	}

	protected void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) frame();
	}

	protected void touch(int action, float x, float y) {
		clock += 20;
		MotionEvent event = MotionEvent.obtain(clock, clock, action, x, y, 0);
		mc.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the middle of a button. */
	protected void tap(com.android.ui.ClickUpButton button) {
		tap(button.x + button.getW() / 2f, button.y + button.getH() / 2f);
	}

	/** A swipe from one point to another in a few moves. */
	protected void swipe(float x1, float y1, float x2, float y2) {
		long down = clock += 20;
		mc.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			clock += 10;
			mc.dispatchTouchEvent(MotionEvent.obtain(down, clock, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
		}
		clock += 10;
		mc.dispatchTouchEvent(MotionEvent.obtain(down, clock, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	protected void key(int keyCode) {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** A private field of MyCanvas, such as helpUI or purchaseCoin. */
	@SuppressWarnings("unchecked")
	protected <T> T canvasField(String name) throws Exception {
		Field f = MyCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(mc);
	}

	/** Leaves the help pages of a first run, so the main menu shows. */
	protected void toMainMenu() throws Exception {
		untilState(5);
		com.garmerio.war.HelpUI help = canvasField("helpUI");
		tap(help.cButton_back);
		frame();
	}

	/** Loads every class of the game once, so that their statics can be put back as a new process has them. */
	private static void freshProcess() throws Exception {
		if (!FRESH.isEmpty()) return;
		ClassLoader loader = main.class.getClassLoader();
		List<String> names = new ArrayList<>();
		listClasses(new File("target/classes"), "", names);
		for (String name : names) {
			Class<?> c;
			try {
				c = Class.forName(name, true, loader);
			} catch (Throwable e) {
				continue;
			}
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
				f.setAccessible(true);
				Object value = f.get(null);
				if (value instanceof Collection) value = new ArrayList<>((Collection<?>) value);
				else if (value instanceof Map) value = new HashMap<>((Map<?, ?>) value);
				FRESH.put(f, value);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void restoreStatics() throws Exception {
		for (Map.Entry<Field, Object> e : FRESH.entrySet()) {
			Field f = e.getKey();
			Object value = e.getValue();
			Object now = f.get(null);
			if (now instanceof Collection && value instanceof Collection) {
				((Collection) now).clear();
				((Collection) now).addAll((Collection) value);
			} else if (now instanceof Map && value instanceof Map) {
				((Map) now).clear();
				((Map) now).putAll((Map) value);
			} else {
				f.set(null, value);
			}
		}
	}

	private static void listClasses(File dir, String pkg, List<String> out) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) listClasses(f, pkg + name + ".", out);
			else if (name.endsWith(".class") && !name.startsWith("R$") && !name.equals("R.class")) out.add(pkg + name.substring(0, name.length() - 6));
		}
	}
}
