/*
 * Runs the main menu screen: init loads the artwork and builds a top row of music, sound and exit
 * buttons plus a bottom bar of five buttons. Each button is created only when its field is null,
 * so calling init again keeps existing buttons, while close nulls them so the next init rebuilds
 * them. paint animates a bobbing character and a pulsing start image, then draws the base bar and
 * every button. refresh runs one pending upgrade flagged in flyData.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;
import com.android.ui.ClickUpButton;

public class MainUI {
	public static final byte MAIN_UI = 1;
	public static final byte PLAYER_INFO = 2;
	public static final byte SHOP = 3;
	public static final byte FLY_RESULT = 4;

	public Bitmap img_music_on;
	public Bitmap img_music_off;
	public Bitmap img_sound_on;
	public Bitmap img_sound_off;

	private float upDown;
	private boolean isUpDown = true;
	public Bitmap img_character;
	private Bitmap img_game_title;
	private Bitmap img_game_start;
	public Bitmap img_bottom_base;
	private boolean isScale = true;
	public int side_x;

	private float scale = 0.8f;

	public static boolean isMainUI = true;

	public ClickUpButton cButton_music;
	public ClickUpButton cButton_sound;
	public ClickUpButton cButton_exit;

	public ClickUpButton cButton_select_Player;
	public ClickUpButton cButton_profile;
	public ClickUpButton cButton_shop;
	public ClickUpButton cButton_help;
	public ClickUpButton cButton_about;

	public MainUI() {
		init();
	}

	public void init() {
		img_music_on = ResourceManager.getNoCahce("img/music_on_button.png");
		img_music_off = ResourceManager.getNoCahce("img/music_off_button.png");
		img_sound_on = ResourceManager.getNoCahce("img/sound_on_button.png");
		img_sound_off = ResourceManager.getNoCahce("img/sound_off_button.png");
		img_character = ResourceManager.getNoCahce("img/character_"
				+ main.flyData.player_type + ".png");
		img_game_title = ResourceManager.getNoCahce("img/title.png");
		img_game_start = ResourceManager.getNoCahce("img/game_start.png");

		img_bottom_base = ResourceManager.getNoCahce("img/base_bottom.png");

		Bitmap img_temp = ResourceManager
				.getNoCahce("img/select_player_button.png");


		// Left margin that centres the bottom row, also used as the title's vertical offset: a 480
		// px screen with a 160 px button image gives (480 - 400 - 16) >> 1 = 32.
		side_x = ((Constant.CW - ((img_temp.getWidth() >> 1) * 5) - 16) >> 1);
		
		// The music and sound buttons start with the image matching the saved setting.
		if (cButton_music == null) {
			cButton_music = new ClickUpButton();
			if (main.flyData.isMusic) {
				cButton_music.setImage(img_music_on);
			} else {
				cButton_music.setImage(img_music_off);
			}

			cButton_music.setPos(5, 5);
		}

		if (cButton_sound == null) {
			cButton_sound = new ClickUpButton();
			if (main.flyData.isSound) {
				cButton_sound.setImage(img_sound_on);
			} else {
				cButton_sound.setImage(img_sound_off);
			}
			// Placed right of the music button with a 4 px gap; exit sits 5 px from the right
			// edge.
			cButton_sound.setPos(5 + cButton_music.getW() + 4, 5);
		}

		if (cButton_exit == null) {
			Bitmap img = ResourceManager.getNoCahce("img/exit_button.png");
			cButton_exit = new ClickUpButton();
			cButton_exit.setImage(img);
			cButton_exit.setPos(Constant.CW - 5 - cButton_exit.getW(), 5);
		}

		if (cButton_select_Player == null) {
			Bitmap img = ResourceManager
					.getNoCahce("img/select_player_button.png");
			cButton_select_Player = new ClickUpButton();
			cButton_select_Player.setImage(img);
			// The y centres the button in the bottom base bar: with CH 800, a 100 px bar and a 60
			// px button it is 800 - 60 - 20 = 720, so the button fills 720 to 780 inside the 700
			// to 800 bar.
			cButton_select_Player.setPos(side_x, Constant.CH
					- cButton_select_Player.getH()
					- ((img_bottom_base.getHeight() - cButton_select_Player
							.getH()) >> 1));
		}

		if (cButton_profile == null) {
			Bitmap img = ResourceManager.getNoCahce("img/profile_button.png");
			cButton_profile = new ClickUpButton();
			cButton_profile.setImage(img);
			// Bottom buttons sit at side_x plus k times (width + 4) for k = 0 to 4, all using the
			// select-player button's size.
			cButton_profile.setPos(side_x
					+ cButton_select_Player.getW() + 4, Constant.CH
					- cButton_select_Player.getH()
					- ((img_bottom_base.getHeight() - cButton_select_Player
							.getH()) >> 1));
		}

		if (cButton_shop == null) {
			Bitmap img = ResourceManager.getNoCahce("img/shop_button1.png");
			cButton_shop = new ClickUpButton();
			cButton_shop.setImage(img);
			cButton_shop.setPos(side_x
					+ ((cButton_select_Player.getW() + 4) << 1), Constant.CH
					- cButton_select_Player.getH()
					- ((img_bottom_base.getHeight() - cButton_select_Player
							.getH()) >> 1));
		}
		if (cButton_help == null) {
			Bitmap img = ResourceManager.getNoCahce("img/help_button.png");
			cButton_help = new ClickUpButton();
			cButton_help.setImage(img);
			cButton_help.setPos(side_x
					+ ((cButton_select_Player.getW() + 4) * 3), Constant.CH
					- cButton_select_Player.getH()
					- ((img_bottom_base.getHeight() - cButton_select_Player
							.getH()) >> 1));
		}
		if (cButton_about == null) {
			Bitmap img = ResourceManager.getNoCahce("img/about_button.png");
			cButton_about = new ClickUpButton();
			cButton_about.setImage(img);
			cButton_about.setPos(side_x + ((cButton_select_Player.getW() + 4) << 2), Constant.CH - cButton_select_Player.getH() - ((img_bottom_base.getHeight() - cButton_select_Player.getH()) >> 1));
		}
	}

	/**
	 * Clears the flag so the upgrade runs once each time the flag is set.
	 */
	public void refresh() {
		if(main.flyData.cancel_limite_3000) {
			MyCanvas.flyResult.bpUpGrade();
			main.flyData.cancel_limite_3000 = false;
		}
	}

	public void paint(Canvas g) {
		// upDown swings by 0.5 per frame between about -10.5 and 10.5, bobbing the centred
		// character.
		if (isUpDown) {
			upDown += 0.5f;
			if (upDown > 10) {
				isUpDown = false;
			}
		} else {
			upDown -= 0.5f;
			if (upDown < -10) {
				isUpDown = true;
			}
		}

		// Scale pulses between roughly 0.8 and 1.2 in steps of 0.025.
		if (isScale) {
			scale += 0.025f;
			if (scale > 1.2f) {
				isScale = false;
			}
		} else {
			scale -= 0.025f;
			if (scale < 0.8f) {
				isScale = true;
			}
		}
		g.drawBitmap(img_character, (Constant.CW - img_character.getWidth()) >> 1, ((Constant.CH - img_character.getHeight()) >> 1) + upDown, null);
		g.drawBitmap(img_game_title, (Constant.CW - img_game_title.getWidth()) >> 1, side_x + cButton_music.getH(),null);

		g.save();
		g.scale(scale, scale);
		// The canvas is scaled, so coordinates are divided by scale to land in screen space: x
		// works out to (CW - width * scale) / 2 on screen, keeping the image centred, while its
		// top stays at CH minus the profile height, twice the image height and side_x.
		g.drawBitmap(img_game_start, (Constant.CW - (img_game_start.getWidth() * scale)) / 2 / scale, (Constant.CH - cButton_profile.getH() - (img_game_start.getHeight() << 1) - side_x) / scale, null);
		g.restore();
		
		g.drawBitmap(img_bottom_base, (Constant.CW - img_bottom_base.getWidth()) >> 1, Constant.CH - img_bottom_base.getHeight(), null);

		cButton_music.draw(g);
		cButton_sound.draw(g);
		cButton_exit.draw(g);

		cButton_select_Player.draw(g);
		cButton_profile.draw(g);
		cButton_shop.draw(g);

		cButton_help.draw(g);
		cButton_about.draw(g);
	}

	/**
	 * Recycles three images and releases every button; the nulled fields make the next init build
	 * new buttons.
	 */
	public void close() {
		img_character.recycle();
		img_game_title.recycle();
		img_game_start.recycle();

		img_character = null;
		img_game_title = null;
		img_game_start = null;

		cButton_music.close();
		cButton_sound.close();
		cButton_exit.close();

		cButton_select_Player.close();
		cButton_profile.close();
		cButton_shop.close();
		cButton_help.close();
		cButton_about.close();

		cButton_music = null;
		cButton_sound = null;
		cButton_exit = null;
		cButton_select_Player = null;
		cButton_profile = null;
		cButton_shop = null;

		cButton_help = null;
		cButton_about = null;
	}
}
