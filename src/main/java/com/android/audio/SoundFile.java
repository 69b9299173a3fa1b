package com.android.audio;

/**
 * One sound loaded into GameAudio's SoundPool.
 */
public class SoundFile {
	private final GameAudio audio;
	private final int soundId;

	SoundFile(GameAudio audio, int soundId) {
		this.audio = audio;
		this.soundId = soundId;
	}

	/**
	 * Plays the sound once at the master volume and hands back its stream.
	 */
	public AudioStream play() {
		float volume = audio.masterVolume;
		int streamId = audio.getSoundPool().play(soundId, volume, volume, 1, 0, 1f);
		return new AudioStream(streamId, false, volume);
	}
}
