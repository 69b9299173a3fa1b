/*
 * Plays background music through one shared static MediaPlayer. prepare and play load an asset
 * into it by resetting, setting the data source and preparing synchronously, then set looping;
 * play also starts it. onPause and onResume tie playback to main.flyData.isMusic. onResume picks
 * the menu or game track from whether MyCanvas.pauseUI exists, and reloads only when the current
 * track differs.
 */
package com.android.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.devil.war.MyCanvas;
import com.android.devil.war.main;
import com.garmerio.war.PauseUI;

import java.io.IOException;

public class GameMusic {
	
	private static final String tag = "GameMusic";
	public static MediaPlayer mediaPlayer;
    
    
    /**
     * Created lazily once and then reused; every later load resets this same player.
     */
    private static void prepareMediaPlayer() {
		if(mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
		}
    }
    
    public static void prepare(String fileName)
    {
    	// Music loops by default.
    	prepare(fileName, true);
    }
    
    public static void prepare(String fileName, boolean loops)
    {
    	prepareMediaPlayer();
    	AssetFileDescriptor descriptor = null;
    	try {
			// openFd fails for a missing asset or one stored compressed in the package; the method
			// then returns without touching the player.
			descriptor = MyCanvas.app.getAssets().openFd(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(tag, "Tried creating RokonMusic with missing asset ... " + fileName);
			return;
		}
    	
    	try {
			// reset returns the player to its idle state, which setDataSource needs on a player
			// that has been used before.
			mediaPlayer.reset();
			// The offset and length restrict playback to this asset's region of the file the
			// descriptor points into.
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(tag, "Error setting data source in RokonMusic.play, IO exception");
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();	
			Log.v(tag, "Error setting data source in RokonMusic.play, fail ...");
			return;
		} finally {
			// The descriptor can be closed once setDataSource has returned or failed.
			try {
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			// If prepare fails, the method returns before setLooping, so the player is left
			// unprepared.
			mediaPlayer.prepare();
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.v(tag, "Error preparing MediaPlayer");
			return;
		} 
	
		// Leaves the track prepared but not started; play() or onResume starts it.
		mediaPlayer.setLooping(loops);

        
    }
    
    
    public static void play(String fileName)
    {
    	play(fileName, true);
    }
    
    public static void play(String fileName, boolean loops)
    {
    	prepareMediaPlayer();
    	AssetFileDescriptor descriptor = null;
    	try {
			descriptor = MyCanvas.app.getAssets().openFd(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(tag, "Tried creating RokonMusic with missing asset ... " + fileName);
			return;
		}
    	
    	try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v(tag, "Error setting data source in RokonMusic.play, IO exception");
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();	
			Log.v(tag, "Error setting data source in RokonMusic.play, fail ...");
			return;
		} finally {
			try {
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			mediaPlayer.prepare();
		} catch (Exception e) 
		{
			e.printStackTrace();
			Log.v(tag, "Error preparing MediaPlayer");
			return;
		} 
	
		mediaPlayer.setLooping(loops);
		mediaPlayer.start();
        
    }
     
    public static void play() {
		// Continues or restarts the current track, and does nothing if no player has been created
		// yet.
		if(mediaPlayer != null) mediaPlayer.start();
    }
    
    public static void stop() {
    	// After stop, MediaPlayer must be prepared again before it can start, so play() alone will
    	// not resume; a load with a file name is needed.
    	if(mediaPlayer != null) mediaPlayer.stop();
    }
    
    public static void pause() {
    	if(mediaPlayer != null) mediaPlayer.pause();
    }
    
    public static boolean mustResume = false;
    
    /**
     * Pauses only while isMusic is true and then clears it; mediaPlayer is not null-checked here,
     * so it must exist whenever isMusic is true.
     */
    public static void onPause() {
    if(main.flyData.isMusic){
    	mediaPlayer.pause();
    	main.flyData.isMusic = false;
    	}
    }
    
    public static void onResume() {
    if(!main.flyData.isMusic){
    	main.flyData.isMusic = true;
    }
	
    // Load the menu track outside a game, the game track during one
    if(mediaPlayer==null)
    {
    	if(MyCanvas.pauseUI==null){
    		GameMusic.prepare("music/ui_music.mp3");
    		main.flyData.isUIMusic = true;
    	}else{
    		GameMusic.prepare("music/game_music.mp3");
    		main.flyData.isUIMusic = false;
    	}
    	
    }
    else{
    	// Reloads only when the loaded track does not match the screen: no pauseUI with the game
    	// track loaded switches to the menu track, and the reverse switches to the game track; a
    	// matching track keeps its position.
    	if(MyCanvas.pauseUI==null&&!main.flyData.isUIMusic){
    		GameMusic.prepare("music/ui_music.mp3");
       		main.flyData.isUIMusic = true;
    	}else if(MyCanvas.pauseUI!=null&&main.flyData.isUIMusic){
    		GameMusic.prepare("music/game_music.mp3");
       		main.flyData.isUIMusic = false;
    	}
    }
	
    // Playback starts only when the game is not paused; when paused, the track stays prepared or
    // paused.
    if(!PauseUI.isPause){
    	GameMusic.getMediaPlayer().start();
    }
    }
    
    /**
     * Returns null until the first prepare or play call.
     */
    public static MediaPlayer getMediaPlayer()
    {
    	return mediaPlayer;
    }
    
    
}
