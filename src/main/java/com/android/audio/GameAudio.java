package com.android.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.android.devil.war.MyCanvas;

/**
 * Owns the SoundPool that all sound effects play through. The last one created is the singleton
 * that AudioStream uses.
 */
public class GameAudio {
	public static GameAudio singleton;
	private SoundPool soundPool;
	float masterVolume = 1f;

	public GameAudio() {
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		singleton = this;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setMasterVolume(float volume) {
		masterVolume = volume;
	}

	/**
	 * Loads an asset into the pool. A missing asset is logged and gives a sound that plays
	 * nothing.
	 */
	public SoundFile createSoundFile(String fileName) {
		int id = 0;
		try {
			AssetFileDescriptor descriptor = MyCanvas.app.getAssets().openFd(fileName);
			id = soundPool.load(descriptor, 1);
			descriptor.close();
		} catch (Exception e) {
			Log.v("GameAudio", "Tried creating a sound with missing asset ... " + fileName);
		}
		return new SoundFile(this, id);
	}
}
