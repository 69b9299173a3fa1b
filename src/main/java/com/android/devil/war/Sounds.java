/*
 * Keeps game sound effects as static state. load creates a GameAudio at master volume 50 and fills
 * 22 slots from asset files, and each named method plays one fixed slot. The shared
 * main.flyData.isSound flag gates playback, and onPause and onResume also write that flag.
 * Background music is handled separately, by GameMusic through pause and resume.
 */
package com.android.devil.war;

import android.util.Log;

import com.android.audio.GameAudio;
import com.android.audio.GameMusic;
import com.android.audio.SoundFile;

/**
 * Sound effects are indexed into soundFiles; every play method first checks main.flyData.isSound.
 */
public class Sounds 
{
	public static GameAudio audio;
	public static SoundFile[] soundFiles;
	public static boolean isMusic = true;
	
	/**
	 * Must run before any play method, or soundFiles is still null.
	 */
	public static void load()
	{
		audio = new GameAudio();
		audio.setMasterVolume(50.0f);
		// The play methods below index these slot numbers, so reordering the assignments changes
		// which sound each method makes.
		soundFiles = new SoundFile[22];
		soundFiles[0] = audio.createSoundFile("music/get_coin.wav");
		soundFiles[1] = audio.createSoundFile("music/get_gem.wav");
		soundFiles[2] = audio.createSoundFile("music/get_invincible.wav");
		soundFiles[3] = audio.createSoundFile("music/get_item.wav");
		soundFiles[4] = audio.createSoundFile("music/mon_die.wav");
		soundFiles[5] = audio.createSoundFile("music/treasure_box_dead.wav");
		soundFiles[6] = audio.createSoundFile("music/explosion.wav");
		soundFiles[7] = audio.createSoundFile("music/alert_big.wav");
		soundFiles[8] = audio.createSoundFile("music/meteor.wav");
		soundFiles[9] = audio.createSoundFile("music/ui_button.ogg");
		soundFiles[10] = audio.createSoundFile("music/commend.wav");
		soundFiles[11] = audio.createSoundFile("music/buy_money.wav");
		soundFiles[12] = audio.createSoundFile("music/power_shot.wav");
		soundFiles[13] = audio.createSoundFile("music/freeze.wav");
		soundFiles[14] = audio.createSoundFile("music/ice_break.wav");
		soundFiles[15] = audio.createSoundFile("music/ch_die.wav");
		soundFiles[16] = audio.createSoundFile("music/fly_again.ogg");
		soundFiles[17] = audio.createSoundFile("music/alert.wav");
		soundFiles[18] = audio.createSoundFile("music/shop_coin.wav");
		soundFiles[19] = audio.createSoundFile("music/no_coin.wav");
		soundFiles[20] = audio.createSoundFile("music/new_final_score.wav");
		soundFiles[21] = audio.createSoundFile("music/x2point.wav");
		Log.v("music", "loaded ===============");
	}
	/**
	 * Plays slot 1, the gem sound, which is the same clip as getGem.
	 */
	public static void pressTooth()
	{
		if (main.flyData.isSound)
		{
			soundFiles[1].play();			
		}
	}
	/**
	 * Plays slot 2, the invincible sound, which getInvincible also uses.
	 */
	public static void gameOver()
	{
		if (main.flyData.isSound)
		{
			soundFiles[2].play();			
		}
	}

	public static void getCoin() {
		if (main.flyData.isSound)
		{
			soundFiles[0].play();
		}
	}
	public static void getGem() {
		if (main.flyData.isSound)
		{
			soundFiles[1].play();
		}
	}
	public static void getInvincible() {
		if (main.flyData.isSound)
		{
			soundFiles[2].play();
		}
	}
	public static void getItem() {
		if(main.flyData.isSound)
		{
			soundFiles[3].play();
		}
	}
	/**
	 * Plays slot 4; gemBoxDie and bombMonsterDie use slots 5 and 6 for their own death sounds.
	 */
	public static void monsterDie() {
		if(main.flyData.isSound)
		{
			soundFiles[4].play();
		}
	}
	public static void gemBoxDie() {
		if(main.flyData.isSound)
		{
			soundFiles[5].play();
		}
	}
	public static void bombMonsterDie() {
		if(main.flyData.isSound)
		{
			soundFiles[6].play();
		}
	}
	public static void meteoPrepare() {
		if(main.flyData.isSound)
		{
			soundFiles[7].play();
		}
	}
	public static void meteoDropDown() {
		if(main.flyData.isSound)
		{
			soundFiles[8].play();
		}
	}

	public static void uiButton() {
		if(main.flyData.isSound)
		{
			soundFiles[9].play();
		}			
	}
	/**
	 * Plays slot 10, loaded from commend.wav.
	 */
	public static void itemShop() {
		if(main.flyData.isSound)
		{
			soundFiles[10].play();
		}	
	}
	public static void buyMoney() {
		if(main.flyData.isSound)
		{
			soundFiles[11].play();
		}	
	}
	public static void powerShot() {
		if(main.flyData.isSound)
		{
			soundFiles[12].play();
		}	
	}
	public static void freeze() {
		if(main.flyData.isSound)
		{
			soundFiles[13].play();
		}	
	}
	public static void iceBreak() {
		if(main.flyData.isSound)
		{
			soundFiles[14].play();
		}	
	}
	public static void PlayerDie() {
		if(main.flyData.isSound)
		{
			soundFiles[15].play();
		}	
	}
	public static void flyAgain() {
		if(main.flyData.isSound)
		{
			soundFiles[16].play();
		}	
	}
	/**
	 * Plays slot 17, alert.wav, while meteoPrepare uses slot 7, alert_big.wav.
	 */
	public static void meteoInit() {
		if(main.flyData.isSound)
		{
			soundFiles[17].play();
		}	
	}
	/**
	 * Plays slot 18, shop_coin.wav; buyMoney uses slot 11 instead.
	 */
	public static void purchaseCoin() {
		if(main.flyData.isSound)
		{
			soundFiles[18].play();
		}	
	}
	public static void noCoin() {
		if(main.flyData.isSound)
		{
			soundFiles[19].play();
		}	
	}
	public static void newFinalScore() {
		if(main.flyData.isSound)
		{
			soundFiles[20].play();
		}	
	}
	/**
	 * Plays slot 21, loaded from x2point.wav.
	 */
	public static void BPLevelUp() {
		if(main.flyData.isSound)
		{
			soundFiles[21].play();
		}	
	}
	/**
	 * Clears the same flag every play method checks, muting all effects until onResume; it does
	 * not touch GameMusic.
	 */
	public static void onPause(){
		main.flyData.isSound = false;
	}
	/**
	 * Sets the flag to true whatever it held before onPause ran.
	 */
	public static void onResume(){
		main.flyData.isSound = true;
	}
	/**
	 * Only background music is paused here; sound effects still follow the isSound flag.
	 */
	public static void pause()
	{
		GameMusic.onPause();		
	}
	public static void resume()
	{
		GameMusic.onResume();
	}
	
}
