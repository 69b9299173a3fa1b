/*
 * Holds the pause screen: the centred pause caption, three buttons along the bottom-right edge and
 * music and sound toggles at the top left. Its static flags tell the rest of the game whether it
 * is paused, going home or restarting. pause stops the music and records when pausing began.
 * resume then moves the game's stored start times forward by the paused span before the music
 * starts again. close releases the caption and buttons and clears the flags, and a later init
 * rebuilds the buttons because it creates only those that are null.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.audio.GameMusic;
import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.ui.ClickUpButton;

public class PauseUI{
	
	public static boolean isPause = false;
	public static boolean isBackToHome = false;
	public static boolean isRestart = false;

	public long startPauseTime;
	public long pauseDuration;
	public static long restartTime;
	
	public boolean notControl = false;
	
	private Bitmap img_pause;
	public Bitmap img_music_on;
	public Bitmap img_music_off;
	public Bitmap img_sound_on;
	public Bitmap img_sound_off;
	
	/**
	 * Half of the width left after four button widths and 12 pixels of gaps; with CW 480 and
	 * 100-pixel buttons it is (480 - 400 - 12) >> 1 = 34.
	 */
	private int side_x;

	//-------------- button -----------//
	public ClickUpButton cButton_resume;
	public ClickUpButton cButton_home;
	public ClickUpButton cButton_restart;
	public ClickUpButton cButton_music;
	public ClickUpButton cButton_sound;
	
	public PauseUI(){
		init();
	}
	
	public void init(){
		img_pause = ResourceManager.getNoCahce("img/word_pause.png");
		img_music_on = ResourceManager.getNoCahce("img/music_on_button.png");
		img_music_off = ResourceManager.getNoCahce("img/music_off_button.png");
		img_sound_on = ResourceManager.getNoCahce("img/sound_on_button.png");
		img_sound_off = ResourceManager.getNoCahce("img/sound_off_button.png");
		//----- resume button ------//
		Bitmap img;
		if(cButton_resume == null){
			img = ResourceManager.getNoCahce("img/resume_button.png");
			cButton_resume = new ClickUpButton();
			cButton_resume.setImage(img);
			side_x = ((Constant.CW - cButton_resume.getW() * 4 - 12) >> 1);
			// Resume sits in the bottom-right corner with a 5-pixel margin, and home and restart
			// are placed leftward from it with 4-pixel gaps, so resume must exist before the other
			// two are placed.
			cButton_resume.setPos(Constant.CW - cButton_resume.getW() - 5, Constant.CH - cButton_resume.getH() - 5);
		}
		
		if(cButton_home == null){
			img = ResourceManager.getNoCahce("img/home_button.png");
			cButton_home = new ClickUpButton();
			cButton_home.setImage(img);
			cButton_home.setPos(cButton_resume.x - cButton_home.getW() - 4, Constant.CH - cButton_home.getH() - 5);
		}
		
		if(cButton_restart == null){
			img = ResourceManager.getNoCahce("img/restart_button.png");
			cButton_restart = new ClickUpButton();
			cButton_restart.setImage(img);
			cButton_restart.setPos(cButton_home.x - cButton_restart.getW() - 4, Constant.CH - cButton_restart.getH() - 5);
		}
		
		if(cButton_music == null){
			cButton_music = new ClickUpButton();
			// The toggle's first image follows the saved music setting, so it matches the state
			// when the screen opens.
			if(main.flyData.isMusic) cButton_music.setImage(img_music_on);
			else cButton_music.setImage(img_music_off);
			cButton_music.setPos(5, 5);
		}
		
		if(cButton_sound == null){
			cButton_sound = new ClickUpButton();
			if(main.flyData.isSound) cButton_sound.setImage(img_sound_on);
			else cButton_sound.setImage(img_sound_off);
			// The x offset uses the sound button's own width plus a 4-pixel gap to place it to the
			// right of the music button.
			cButton_sound.setPos(cButton_music.x + cButton_sound.getW() + 4, 5);
		}
		
	}
	
	public void paint(Canvas canvas){
		// Shifting right by one halves the leftover space, which centres the caption on both axes.
		canvas.drawBitmap(img_pause, (Constant.CW - img_pause.getWidth()) >> 1, (Constant.CH - img_pause.getHeight()) >> 1, null);
		cButton_resume.draw(canvas);
		cButton_home.draw(canvas);
		cButton_restart.draw(canvas);
		cButton_music.draw(canvas);
		cButton_sound.draw(canvas);
	}
	
	public void close(){
		// Only the caption bitmap is recycled here, and the buttons are nulled so the next init
		// builds new ones.
		img_pause.recycle();
		img_pause = null;
		cButton_resume.close();
		cButton_home.close();
		cButton_restart.close();
		cButton_music.close();
		cButton_sound.close();
		cButton_resume = null;
		cButton_home = null;
		cButton_restart = null;
		cButton_music = null;
		cButton_sound = null;
		isPause = false;
		isBackToHome = false;
		isRestart = false;
	}
	
	public void pause(){
		// Music is paused only when it is enabled, which matches the same check in resume before
		// it restarts playback.
		if(main.flyData.isMusic) GameMusic.mediaPlayer.pause();
		isPause = true;
		startPauseTime = System.currentTimeMillis();
	}
	
	public void resume(){
		// shift all running timers forward by the time spent paused
		pauseDuration = System.currentTimeMillis() - startPauseTime;
		// Example: paused at 10,000 ms and resumed at 13,500 ms gives 3,500, and each start time
		// moved 3,500 later leaves the elapsed time each check sees at its value when the pause
		// began.
		MyCanvas.bullet.initBulletTime += pauseDuration;
		MyCanvas.bullet.initRBabyBulletTime += pauseDuration;
		MyCanvas.bullet.initDBabyBulletTime += pauseDuration;
		MyCanvas.bullet.initIBabyBulletTime += pauseDuration;
		MyCanvas.bullet.initLBabyBulletTime += pauseDuration;
		MyCanvas.meteo.temp_meteo_time += pauseDuration;
		MyCanvas.meteo.multi_meteos_time += pauseDuration;
		MyCanvas.meteo.end_multi_meteos_time += pauseDuration;
		for(int i = Meteo.meteos.size() - 1; i >= 0; i--){
			Meteo meteo = Meteo.meteos.get(i);
			meteo.init_meteo_time += pauseDuration;
			meteo.prepare_drop_time += pauseDuration;
			meteo.init_drop_time += pauseDuration;
		}
		for(int i = Item.items.size() - 1; i >= 0; i--){
			Item item = Item.items.get(i);
			item.init_item_time += pauseDuration;
		}
		Player.start_final_fly_time += pauseDuration;
		MyCanvas.player.init_magnet_time += pauseDuration;
		MyCanvas.player.laser_time += pauseDuration;
		// The booster start time is shifted only while the player is not in the high-fly state.
		if(!Player.isHeightFly) MyCanvas.player.start_booster += pauseDuration;
		Bullet.change_dual_time += pauseDuration;
		for(int i = Monster.monsters.size() - 1; i >= 0; i--){
			Monster monster = Monster.monsters.get(i);
			monster.init_ice_time += pauseDuration;
		}
		main.flyData.init_fly_time += pauseDuration;
		
		// Cleared so the value is not reused, and a later pause computes a fresh span from its own
		// startPauseTime.
		pauseDuration = 0;
		isPause = false;
		if(main.flyData.isMusic) GameMusic.mediaPlayer.start();
	}
	
}
