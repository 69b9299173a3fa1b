/*
 * Wraps one SoundPool stream id. It keeps local copies of the paused, looping, volume and rate
 * settings and forwards each change to the SoundPool held by GameAudio.singleton, so the getters
 * report the last value set here.
 */
package com.android.audio;

public class AudioStream {

	private boolean paused;
	private int id;
	private boolean continuous;
	private float volume;
	private float rate;

	public AudioStream(int id, boolean continuous, float volume) {
		this.id = id;
		this.continuous = continuous;
		this.volume = volume;
		// A rate of 1 is normal playback speed in SoundPool.
		this.rate = 1;

	}

	public boolean isPaused() {
		return paused;
	}

	public int getId() {
		return id;
	}

	public void pause() {
		paused = true;
		GameAudio.singleton.getSoundPool().pause(id);
	}

	public void resume() {
		paused = false;
		GameAudio.singleton.getSoundPool().resume(id);
	}

	/**
	 * Stopping does not change the paused flag, so isPaused keeps its last value.
	 */
	public void stop() {
		GameAudio.singleton.getSoundPool().stop(id);

	}

	public void setContinuous(boolean mode) {

		if(mode) {
			// A SoundPool loop value of -1 repeats forever, while 0 plays once.
			GameAudio.singleton.getSoundPool().setLoop(id, -1);
		}
		else {
			GameAudio.singleton.getSoundPool().setLoop(id, 0);
		}

		continuous = mode;

	}

	public boolean isContinuous() {
		return continuous;
	}

	public void setVolume(float v) {
		volume = v;

		// The same value is applied to the left and right channels.
		GameAudio.singleton.getSoundPool().setVolume(id, v, v);
	}

	public float getVolume() {
		return volume;
	}

	public void setRate(float r) {

		rate = r;

		GameAudio.singleton.getSoundPool().setRate(id, r);
	}

	public float getRate() {
		return rate;
	}

}
