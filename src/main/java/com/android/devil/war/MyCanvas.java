/*
 * Runs the game's one drawing surface. A game thread runs a fixed-rate loop that switches screens
 * when asked, updates logic and paints, while touch and fling input goes to whichever screen or
 * overlay is showing. Most state sits in static fields, so other classes can ask for a new screen
 * through setStateNew. That request only takes effect at the start of the next loop pass, when
 * init() releases the old screen's objects and builds the new one's. Touch handling runs on the UI
 * thread and holds the same lock as init(), so input never sees a half-finished switch. Inside the
 * main menu, boolean flags on each screen object decide what draws, updates and takes input.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.audio.GameMusic;
import com.android.record.Record;
import com.android.ui.ClickUpButton;
import com.android.ui.Twist;
import com.garmerio.war.AboutUI;
import com.garmerio.war.BPlayer;
import com.garmerio.war.Bullet;
import com.garmerio.war.FlyResult;
import com.garmerio.war.HelpUI;
import com.garmerio.war.HintCoin;
import com.garmerio.war.Item;
import com.garmerio.war.Loading;
import com.garmerio.war.MainUI;
import com.garmerio.war.Meteo;
import com.garmerio.war.Monster;
import com.garmerio.war.Partical;
import com.garmerio.war.ParticalUI;
import com.garmerio.war.PauseUI;
import com.garmerio.war.Player;
import com.garmerio.war.PlayerInfo;
import com.garmerio.war.PurchaseBPlayer;
import com.garmerio.war.PurchaseCoin;
import com.garmerio.war.SelectBPlayer;
import com.garmerio.war.SelectPlayer;
import com.garmerio.war.ShopButton;
import com.garmerio.war.Test;
import com.galrovel.android.sdk.pay.GalrovelPay;

public class MyCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * frameState is the screen being updated and drawn, and frameStateNew is the one requested.
	 * frameStateOld keeps the screen left by the last switch. init() compares the first two on
	 * every loop pass.
	 */
	public static byte frameState, frameStateNew, frameStateOld;

	/**
	 * Run-time world objects. loadingFrameRun creates them and closeFrameRun closes and nulls
	 * them. They are static so other classes can reach them during a run.
	 */
	public static Item item;
	public static Bullet bullet;
	public static Meteo meteo;
	public static Partical partical;

	public static Player player;
	public static BPlayer bPlayer;

	/**
	 * Menu screen objects. loadingMainMenu creates them and closeMainMenu releases them. Their
	 * visibility flags decide which one gets drawing, logic and input.
	 */
	public static SelectPlayer selectPlayer;
	public static PlayerInfo playerInfo;
	public static FlyResult flyResult;
	public static SelectBPlayer selectBplayer;

	public static PauseUI pauseUI;
	public static MainUI mainUI;
	public static MainMenu mainMenu;
	public static ShopButton shopButton;
	public static ParticalUI particalUI;

	/**
	 * Two corner buttons built once, in the constructor, through initLRSoft.
	 */
	public static ClickUpButton L_Soft;
	public static ClickUpButton R_Soft;

	/**
	 * Places the left button 10 px in from the top-left corner. The right button is set so its
	 * right edge sits 10 px from the canvas width: x = CW - width - 10. For example, with CW 320
	 * and a 60 px wide button, x is 250.
	 */
	public static final void initLRSoft() {
		int _bord = 10;
		L_Soft = new ClickUpButton();
		L_Soft.setImage(ResourceManager.getNoCahce("img/anniu0.png"));
		L_Soft.setPos(_bord, _bord);

		R_Soft = new ClickUpButton();
		R_Soft.setImage(ResourceManager.getNoCahce("img/anniu1.png"));
		R_Soft.setPos(Constant.CW-R_Soft.getW()-_bord, _bord);
	}
	/**
	 * Needs initLRSoft to have run first, because both buttons are only assigned there.
	 */
	public static final void drawLRSoft(Canvas g){
		L_Soft.draw(g);
		R_Soft.draw(g);
	}

	/**
	 * Keeps the game thread looping. surfaceCreated sets it before starting the thread, and
	 * surfaceDestroyed clears it before joining.
	 */
	private boolean mLoop;
	Paint paint = new Paint();
	/**
	 * Milliseconds the last frame spent in init, logic and paint, as measured by run().
	 */
	int test_takeTime = 0;
	Thread thread;
	SurfaceHolder surfHold;

	/**
	 * Set by the constructor and used to show dialogs and as the context for payment calls.
	 */
	public static main app;
	private GestureDetector mGestureDetector;
	Game game;
	Twist twist;
	private Bitmap img_juego;
	private byte load_process;
	private Loading loading;
	private Bitmap img_logo, img_bg, img_load;
	private Bitmap img_bp;
	/**
	 * Set only while a run is loaded. closeFrameRun checks it to decide whether Monster's static
	 * lists and resources need releasing.
	 */
	private Monster monster;



	/**
	 * Wires the view to its surface, touch and gesture callbacks. It then requests the loading
	 * screen; the actual switch is done later by init() on the game thread, after the surface
	 * exists.
	 */
	public MyCanvas(main app) {
		super(app);
		MyCanvas.app = app;
		Vibrat.init(app);
		surfHold = this.getHolder();
		surfHold.addCallback(this);
		this.setFocusable(true);

		// The detector only sees events that onTouch passes to it. That is how onFling gets
		// swipes.
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(true);
		this.setOnTouchListener(this);
		// Long-clickable makes the view's own touch handling claim the gesture. Because of that,
		// MOVE and UP events keep arriving even though onDown returns false and onTouch may return
		// false for ACTION_DOWN.
		this.setLongClickable(true);

		img_bp = ResourceManager.getNoCahce("img/bplayer_1.png");


		frameStateNew = Constant.FRAME_LOADING;
		initLRSoft();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	/**
	 * Starts a new game thread every time the surface is created. mLoop is set first so the loop
	 * body runs at once.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mLoop = true;
		thread = new Thread(this);
		thread.start();
	}
	/**
	 * Clears mLoop and then joins the thread, retrying if interrupted. The loop's last frame
	 * therefore finishes before the surface is released, so paint() cannot lock a destroyed
	 * surface.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Vibrat.close();
		mLoop = false;
		boolean retry = true;  
        while (retry) {   
            try {   
                thread.join();  
                retry = false;   
            } catch (InterruptedException e) {   
                e.printStackTrace();   
            }   
        }
	}

	/**
	 * Releases the objects of the screen being left, chosen by frameState, which still holds the
	 * old value when init() calls this. States without a case release nothing. For example, going
	 * from RUN to RESTART closes the run objects, and going from RESTART back to RUN closes
	 * nothing, so loadingFrameRun rebuilds everything.
	 */
	protected void closeRes() {
		switch(frameState) {
		case Constant.FRAME_JUEGO_LOGO:			closeJuegoLogo();			break;
		case Constant.FRAME_GAME_LOGO:			closeGameLogo();			break;
		case Constant.FRAME_LOADING:			closeLoading();				break;
		case Constant.FRAME_MAINMENU:			closeMainMenu();			break;
		case Constant.FRAME_RUN:			closeFrameRun();			break;
		case Constant.FRAME_OVER:			closeFrameOver();			break;
		}
	}
	private void closeFrameOver() {
		
	}
	/**
	 * Tears down a run. Each object's static list is emptied before its instance is closed. The
	 * map scroll is reset so the menu background starts from the top. The Constant speeds and
	 * timings are then set back to fixed starting values, replacing whatever a run left there.
	 */
	private void closeFrameRun() {
		main.flyData.close();
		if(player != null) {
			player.close();
			player = null;
		}
		if(bPlayer != null) {
			bPlayer.close();
			bPlayer = null;
		}
		if(bullet != null) {
			Bullet.removeAll();
			bullet.closeAll();
			bullet = null;
		}
		if(monster != null) {
			Monster.removeAll();
			Monster.close();
			monster = null;
		}
		if(item != null) {
			Item.removeAll();
			item.close();
			item = null;
		}
		if(meteo != null) {
			meteo.close();
			meteo = null;
		}
		if(partical != null) {
			partical.close();
			partical = null;
		}
		if(pauseUI != null) {
			pauseUI.close();
			pauseUI = null;
		}
		main.map.y = 0;
		main.map.height = 0;
		main.map.temp_y = 0;

		// logic() scrolls the map by MAP_MOVE_SPEED in every state, so after a run the menu
		// background scrolls at 2 again. loadingFrameRun raises it to 5.
		Constant.MAP_MOVE_SPEED = 2;
		Constant.MONSTER_MOVE_SPEED = 7;
		Constant.MONSTER_INIT_TIME = 50;
		Constant.MONSTER_CHANGE_HEIGHT = 500;
		Constant.CHANGE_SPEED_HEIGHT = 1000;
		Constant.IS_NORMAL_TIME = 300;
	}
	/**
	 * Closes and nulls every menu object. purchaseCoin is not released here, because loadRes
	 * creates it for all screens and drawCanvas can show it over any of them.
	 */
	private void closeMainMenu() {
		if(mainUI != null) {
			mainUI.close();
			mainUI = null;
		}
		if(selectPlayer != null) {
			selectPlayer.close();
			selectPlayer = null;
		}
		if(playerInfo != null) {
			playerInfo.close();
			playerInfo = null;
		}
		if(shopButton != null) {
			shopButton.close();
			shopButton = null;
		}
		if(helpUI != null) {
			helpUI.close();
			helpUI = null;
		}
		if(aboutUI != null) {
			aboutUI.close();
			aboutUI = null;
		}
		if(hintCoin != null) {
			hintCoin.close();
			hintCoin = null;
		}
		if(purchaseBPlayer != null) {
			purchaseBPlayer.close();
			purchaseBPlayer = null;
		}
		if(selectBplayer != null) {
			selectBplayer.close();
			selectBplayer = null;
		}
		if(flyResult != null) {
			flyResult.close();
			flyResult = null;
		}
		if(particalUI != null) {
			particalUI.close();
			particalUI = null;
		}
	}
	private void closeLoading() {
		if(loading != null) {
			loading.close();
			loading = null;
		}
	}
	private void closeGameLogo() {
		
	}
	private void closeJuegoLogo() {
		
	}

	/**
	 * purchaseCoin is created before any screen loads, and only once, because both the shop and
	 * the running game can open it. Then it builds the objects of the requested screen,
	 * frameStateNew; states without a case build nothing more.
	 */
	protected void loadRes() {
		if(purchaseCoin == null) purchaseCoin = new PurchaseCoin();
		switch(frameStateNew) {
		case Constant.FRAME_JUEGO_LOGO:		loadingJuegoLogo();		break;
		case Constant.FRAME_INIT_MUSIC:		loadingInitMusic();		break;
		case Constant.FRAME_GAME_LOGO:		loadingGameLogo();		break;
		case Constant.FRAME_LOADING:		loadingLoading();		break;
		case Constant.FRAME_MAINMENU:		loadingMainMenu();		break;
		case Constant.FRAME_RUN:		loadingFrameRun();		break;
		case Constant.FRAME_OVER:		loadFrameOver();		break;
		}
	}
	private void loadFrameOver() {
		
	}
	/**
	 * Starts the in-game music if music is on and marks the menu music as no longer playing. It
	 * then resets the map and the per-run data, creates only the run objects that are still null,
	 * resets the map scroll and sets the faster run scroll speed.
	 */
	private void loadingFrameRun() {
		if(main.flyData.isMusic) {
			GameMusic.play("music/game_music.mp3");
			main.flyData.isUIMusic = false;
		}
		
		main.map.initMap();
		main.flyData.init();

		if(player == null) {
			player = new Player();
			player.init();
		}
		if(bPlayer == null) {
			// Unlike the other world objects, the helper player is created without an init() call.
			bPlayer = new BPlayer();
		}
		if(bullet == null) {
			bullet = new Bullet();
			bullet.init();
		}
		if(monster == null) {
			monster = new Monster();
			monster.init();
		}
		if(item == null) {
			item = new Item();
			item.init();
		}
		if(meteo == null) {
			meteo = new Meteo();
			meteo.init();
		}
		if(partical == null) {
			partical = new Partical();
			partical.init();
		}
		if(pauseUI == null) {
			pauseUI = new PauseUI();
		}

		main.map.y = 0;
		main.map.height = 0;
		main.map.temp_y = 0;
		
		Constant.MAP_MOVE_SPEED = 5;
	}
	private void loadingLoading() {
		if(loading == null) loading = new Loading();
	}

	private HelpUI helpUI;
	private AboutUI aboutUI;
	private HintCoin hintCoin;
	private PurchaseCoin purchaseCoin;
	private PurchaseBPlayer purchaseBPlayer;
	/**
	 * Switches to the menu music if music is on and builds any missing menu screens. The
	 * helper-purchase prompt is only built while flyData reports that not every helper is owned.
	 */
	private void loadingMainMenu() {
		if(main.flyData.isMusic) {
			GameMusic.play("music/ui_music.mp3");
			main.flyData.isUIMusic = true;
		}
		if(mainUI == null) {
			mainUI = new MainUI();
		}
		if(shopButton == null) {
			shopButton = new ShopButton();
			shopButton.init();
		}
		if(selectPlayer == null) {
			selectPlayer = new SelectPlayer();
		}
		if(playerInfo == null) {
			playerInfo = new PlayerInfo();
		}
		if(helpUI == null) {
			helpUI = new HelpUI();
		}
		if(aboutUI == null) {
			aboutUI = new AboutUI();
		}
		if(hintCoin == null) {
			hintCoin = new HintCoin();
		}
		if(purchaseBPlayer == null && !main.flyData.hasAllBPlayer) {
			purchaseBPlayer = new PurchaseBPlayer();
		}
		if(selectBplayer == null) {
			selectBplayer = new SelectBPlayer();
		}
		if(flyResult == null) {
			flyResult = new FlyResult();
		}
		if(particalUI == null) {
			particalUI = new ParticalUI();
			particalUI.init();
		}

		// The bullet strip image is rescaled again every time the menu is loaded.
		main.flyData.img_bullet = main.flyData.scaleImgBullet(main.flyData.img_bullet);
	}
	private void loadingGameLogo() {
		
	}
	private void loadingInitMusic() {
		
	}
	/**
	 * Loads the logo image that drawJuegoLogo shows through the Twist effect.
	 */
	private void loadingJuegoLogo() {
		twist = new Twist();
		img_juego = ResourceManager.getNoCahce("img/logo320480.png");
	}

	/**
	 * Does nothing unless a new screen was requested. Order matters: closeRes works on the old
	 * frameState and loadRes on frameStateNew, and only after both is frameState moved forward.
	 * For example, a request for RUN from the menu calls closeMainMenu and then loadingFrameRun,
	 * leaving frameStateOld as MAINMENU and frameState as RUN. System.gc() runs between the two to
	 * encourage freeing the released bitmaps.
	 */
	public void init() {
		if(frameStateNew != frameState) {
			closeRes();
			System.gc();
			loadRes();

			frameStateOld = frameState;
			frameState = frameStateNew;
		}
	}
	/**
	 * Aims at 25 ms per frame, about 40 frames per second. If a frame's work takes 10 ms it sleeps
	 * 15 ms; at 25 ms or more it does not sleep. Any exception in a frame is printed and the loop
	 * goes on with the next frame.
	 */
	public void run() {
		long frameTime = 25;
		while(mLoop) {
			try {
				long sTime = System.currentTimeMillis();
				
				// Touches wait while a state change closes and loads screens.
				synchronized (this) {
					init();
				}
				// Logic and painting run outside the lock, so touch handlers may change screen
				// flags between these two calls.
				logic();
				paint();
				
				long totaltime = System.currentTimeMillis() - sTime;
				test_takeTime = (int) totaltime;

				if (frameTime - totaltime > 0) {
					try {
						Thread.sleep(frameTime - totaltime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Last touch coordinates, shared by all handlers. The y value tells where a tap ended on
	 * menus, and the x value gives the drag distance in a run.
	 */
	private float before_touch_x, before_touch_y;
	/**
	 * When the main screen shows and the character picker is closed, a tap that ends in the middle
	 * band of the screen starts a run. Otherwise the buttons are tested in order, and only the
	 * first hit acts. When the main screen is hidden, input goes to the first visible overlay in a
	 * fixed order.
	 */
	private void keyPressedInMainMenu(MotionEvent event) {
		if(mainUI != null) {
			if(mainUI.isMainUI && !selectPlayer.isCharacter) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					before_touch_y = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					before_touch_y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// The band lies below the music button (side_x plus its height) and above the
					// bottom bar image. For example, with side_x 10, a 40 px button, CH 480 and an
					// 80 px bar, taps that end with 50 < y < 400 start a run.
					if(before_touch_y > mainUI.side_x+mainUI.cButton_music.getH() &&
						before_touch_y < Constant.CH - mainUI.img_bottom_base.getHeight()) {
						// When both flyData flags are in this state, a dialog is shown instead of
						// starting the run, and the menu stays as it is.
						if(main.flyData.fly_to_3000 && !main.flyData.limite_3000) {
							app.showDialog(13);
							break;
						}
						mainUI.isMainUI = false;
						MyCanvas.setStateNew(Constant.FRAME_RUN);
						// Returning here keeps the same UP event from also pressing a button.
						return;
					}
					break;
				}

				if(mainUI.cButton_music != null && mainUI.cButton_music.touchEvent(event)) {
					Sounds.uiButton();
					// The branch depends on isMusic as it was before the call. Record.save() then
					// writes the changed setting.
					if(main.flyData.isMusic) {
						Sounds.pause();
						mainUI.cButton_music.setImage(mainUI.img_music_off);
					} else {
						Sounds.resume();
						mainUI.cButton_music.setImage(mainUI.img_music_on);
					}
					Record.save();
				} else if(mainUI.cButton_sound != null && mainUI.cButton_sound.touchEvent(event)) {
					Sounds.uiButton();
					if(main.flyData.isSound) {
						Sounds.onPause();
						mainUI.cButton_sound.setImage(mainUI.img_sound_off);
					} else {
						Sounds.onResume();
						mainUI.cButton_sound.setImage(mainUI.img_sound_on);
					}
					Record.save();
				} else if(mainUI.cButton_exit != null && mainUI.cButton_exit.touchEvent(event)) {
					Sounds.uiButton();
					app.showDialog(main.DLG_EXIT);
				} else if(mainUI.cButton_select_Player != null && mainUI.cButton_select_Player.touchEvent(event)) {
					Sounds.uiButton();
					// The picker is drawn over the main screen while isMainUI stays true. That is
					// why the first test above also needs the picker to be closed.
					selectPlayer.isRefresh = true;
					selectPlayer.isCharacter = true;
				} else if(mainUI.cButton_profile != null && mainUI.cButton_profile.touchEvent(event)) {
					Sounds.uiButton();
					mainUI.isMainUI = false;
					playerInfo.isPlayerInfo = true;
					// previous tells a screen where to go back to: 1 for the main menu, 2 for
					// player info, 4 for the result screen.
					playerInfo.previous = 1;
				} else if(mainUI.cButton_shop != null && mainUI.cButton_shop.touchEvent(event)) {
					Sounds.uiButton();
					mainUI.isMainUI = false;
					shopButton.isShop = true;
					shopButton.previous = 1;
				} else if(mainUI.cButton_help != null && mainUI.cButton_help.touchEvent(event)) {
					Sounds.uiButton();
					mainUI.isMainUI = false;
					helpUI.isHelpUI = true;
				} else if(mainUI.cButton_about != null && mainUI.cButton_about.touchEvent(event)) {
					Sounds.uiButton();
					mainUI.isMainUI = false;
					aboutUI.isAboutUI = true;
				}
			} else if(selectPlayer.isCharacter) {
				keyPressedInCharacter(event);
			} else if(playerInfo.isPlayerInfo) {
				keyPressedInPlayerInfo(event);
			} else if(shopButton.isShop) {
				keyPressedInShop(event);
			} else if(helpUI.isHelpUI) {
				keyPressedInHelpUI(event);
			} else if(aboutUI.isAboutUI) {
				keyPressedInAboutUI(event);
			} else if(flyResult.isResult) {
				keyPressedInFlyResult(event);
			}
		}
	}
	/**
	 * The three character buttons run the same steps with their own number. Each sets player_type,
	 * reloads the images named after it (for example img/character_2.png), sets the level-up price
	 * from that character's saved price, rebuilds and scales the bullet strip, closes the picker
	 * and saves.
	 */
	private void keyPressedInCharacter(MotionEvent event) {
		if(selectPlayer != null) {
			if(selectPlayer.cButton_player1 != null && selectPlayer.cButton_player1.touchEvent(event)) {
				Sounds.uiButton();
				main.flyData.player_type = 1;
				if(mainUI != null)
					mainUI.img_character = ResourceManager.getNoCahce("img/character_"+main.flyData.player_type+".png");
				if(playerInfo != null) {
					playerInfo.img_player = ResourceManager.getNoCahce("img/player_"+main.flyData.player_type+".png");
					playerInfo.img_player_name = ResourceManager.getNoCahce("img/player_name_"+main.flyData.player_type+".png");
				}
				// Uses shopButton without a null check. The menu loader always creates it before
				// this screen can be reached.
				ShopButton item_button = shopButton.item_buttons.get(ShopButton.LEVEL_UP);
				item_button.item_p = main.flyData.player_lv_price.get(1);

				// The list is cleared first so it holds only the new character's pieces.
				// mergeBitmap then draws them onto the base image.
				main.flyData.bullet_Objs.clear();
				main.flyData.initBulletVector(1);
				main.flyData.img_bullet = ImageUtil.mergeBitmap(
						main.flyData.img_base,
						main.flyData.bullet_Objs,
						main.flyData.obj_w, 
						main.flyData.obj_h,
						main.flyData.top_y);
				main.flyData.img_bullet = main.flyData.scaleImgBullet(main.flyData.img_bullet);

				selectPlayer.isCharacter = false;
				Record.save();
			} else if(selectPlayer.cButton_player2 != null && selectPlayer.cButton_player2.touchEvent(event)) {
				Sounds.uiButton();
				main.flyData.player_type = 2;
				if(mainUI != null)
					mainUI.img_character = ResourceManager.getNoCahce("img/character_"+main.flyData.player_type+".png");
				if(playerInfo != null) {
					playerInfo.img_player = ResourceManager.getNoCahce("img/player_"+main.flyData.player_type+".png");
					playerInfo.img_player_name = ResourceManager.getNoCahce("img/player_name_"+main.flyData.player_type+".png");
				}
				ShopButton item_button = shopButton.item_buttons.get(ShopButton.LEVEL_UP);
				item_button.item_p = main.flyData.player_lv_price.get(2);

				main.flyData.bullet_Objs.clear();
				main.flyData.initBulletVector(2);
				
				main.flyData.img_bullet = ImageUtil.mergeBitmap(
						main.flyData.img_base,
						main.flyData.bullet_Objs,
						main.flyData.obj_w, 
						main.flyData.obj_h,
						main.flyData.top_y);
				main.flyData.img_bullet = main.flyData.scaleImgBullet(main.flyData.img_bullet);

				selectPlayer.isCharacter = false;
				Record.save();
			} else if(selectPlayer.cButton_player3 != null && selectPlayer.cButton_player3.touchEvent(event)) {
				Sounds.uiButton();
				main.flyData.player_type = 3;
				if(mainUI != null)
					mainUI.img_character = ResourceManager.getNoCahce("img/character_"+main.flyData.player_type+".png");
				if(playerInfo != null) {
					playerInfo.img_player = ResourceManager.getNoCahce("img/player_"+main.flyData.player_type+".png");
					playerInfo.img_player_name = ResourceManager.getNoCahce("img/player_name_"+main.flyData.player_type+".png");
				}
				ShopButton item_button = shopButton.item_buttons.get(ShopButton.LEVEL_UP);
				item_button.item_p = main.flyData.player_lv_price.get(3);

				main.flyData.bullet_Objs.clear();
				main.flyData.initBulletVector(3);

				main.flyData.img_bullet = ImageUtil.mergeBitmap(
						main.flyData.img_base,
						main.flyData.bullet_Objs,
						main.flyData.obj_w, 
						main.flyData.obj_h,
						main.flyData.top_y);
				main.flyData.img_bullet = main.flyData.scaleImgBullet(main.flyData.img_bullet);

				selectPlayer.isCharacter = false;
				Record.save();
			} else if(selectPlayer.cButton_purchase_2 != null && selectPlayer.cButton_purchase_2.touchEvent(event)) {
				Sounds.uiButton();
				main.money_item = 1;
				GalrovelPay.pay(app, "galrovel00900100402", 0, app.callback);
			} else if(selectPlayer.cButton_purchase_3 != null && selectPlayer.cButton_purchase_3.touchEvent(event)) {
				Sounds.uiButton();
				main.money_item = 2;
				GalrovelPay.pay(app, "galrovel00900100502", 0, app.callback);
			} else if(selectPlayer.cButton_back != null && selectPlayer.cButton_back.touchEvent(event)) {
				Sounds.uiButton();
				selectPlayer.isCharacter = false;
			}
		}
	}
	/**
	 * While the helper picker is closed, these buttons act. Slot 1 always opens the picker. Slot 2
	 * opens it only if it has been unlocked; otherwise a dialog is shown.
	 */
	private void keyPressedInPlayerInfo(MotionEvent event) {
		if(playerInfo != null) {
			if(!selectBplayer.isSelectBPlayer) {
				if(playerInfo.cButton_back != null && playerInfo.cButton_back.touchEvent(event)) {
					Sounds.uiButton();
					playerInfo.backToPrevious(playerInfo.previous);
				} else if(playerInfo.cButton_bp_1 != null && playerInfo.cButton_bp_1.touchEvent(event)) {
					Sounds.uiButton();
					playerInfo.bpPosition_1 = true;
					selectBplayer.isSelectBPlayer = true;
				} else if(playerInfo.cButton_bp_2 != null && playerInfo.cButton_bp_2.touchEvent(event)) {
					if(main.flyData.hasBpPosition_2) {
						Sounds.uiButton();
						playerInfo.bpPosition_2 = true;
						selectBplayer.isSelectBPlayer = true;
					} else {
						Sounds.uiButton();
						app.showDialog(main.DLG_BPLAYER_POSITION);
					}
				} else if(playerInfo.cButton_shop != null && playerInfo.cButton_shop.touchEvent(event)) {
					Sounds.uiButton();
					playerInfo.isPlayerInfo = false;
					shopButton.isShop = true;
					shopButton.previous = 2;
				}
			} else {
				keyPressedInBPlayer(event);
			}
		}
	}
	/**
	 * select_bps_type maps picker positions 1 to 4 to helper types, and entries of 0 or -1 are
	 * skipped. Equipping moves a type into the open slot and marks its picker entry 0. Any helper
	 * already in the slot goes back into the map, keyed by its own type. For example, if slot 1
	 * holds type 3 and type 2 is picked at position 2, then entry 3 becomes 3, isBP_1 becomes 2
	 * and entry 2 becomes 0.
	 */
	private void keyPressedInBPlayer(MotionEvent event) {
		if(selectBplayer != null) {
			// Empties whichever slot is open. The helper goes back to the picker, the slot number
			// is set to 0 and the empty-slot image is shown.
			if(selectBplayer.cButton_not_select != null && selectBplayer.cButton_not_select.touchEvent(event)) {
				Sounds.uiButton();
				if(playerInfo.bpPosition_1) {
					if(main.flyData.isBP_1 != 0) {
						playerInfo.cButton_bp_1.setImage(playerInfo.img_bp_position);
						selectBplayer.select_bps_type.put(main.flyData.isBP_1, main.flyData.isBP_1);
						main.flyData.isBP_1 = 0;
					}
					playerInfo.bpPosition_1 = false;
					selectBplayer.isSelectBPlayer = false;
				} else if(playerInfo.bpPosition_2) {
					if(main.flyData.isBP_2 != 0) {
						playerInfo.cButton_bp_2.setImage(playerInfo.img_bp_position);
						selectBplayer.select_bps_type.put(main.flyData.isBP_2, main.flyData.isBP_2);
						main.flyData.isBP_2 = 0;
					}
					playerInfo.bpPosition_2 = false;
					selectBplayer.isSelectBPlayer = false;
				}
				Record.save();
			} else if(selectBplayer.cButton_down != null && selectBplayer.cButton_down.touchEvent(event)) {
				Sounds.uiButton();
				playerInfo.bpPosition_1 = false;
				playerInfo.bpPosition_2 = false;
				selectBplayer.isSelectBPlayer = false;
			} else {
				for(int i = 1; i <= 4; i++) {
					// Each of the keys 1 to 4 needs an entry, because the value is unboxed
					// straight into an int.
					int bp_type = selectBplayer.select_bps_type.get(i);
					if(bp_type != 0 && bp_type != -1) {
						ClickUpButton cButton_bp = selectBplayer.select_bps.get(i);
						if(cButton_bp != null && cButton_bp.touchEvent(event)) {
							Sounds.uiButton();
							if(playerInfo.bpPosition_1) {
								if(main.flyData.isBP_1 != 0) {
									selectBplayer.select_bps_type.put(main.flyData.isBP_1, main.flyData.isBP_1);
								}
								playerInfo.cButton_bp_1.setImage(cButton_bp.img);
								main.flyData.isBP_1 = bp_type;
								bp_type = 0;
								selectBplayer.select_bps_type.put(i, bp_type);
								playerInfo.bpPosition_1 = false;
								selectBplayer.isSelectBPlayer = false;
							} else if(playerInfo.bpPosition_2) {
								if(main.flyData.isBP_2 != 0) {
									selectBplayer.select_bps_type.put(main.flyData.isBP_2, main.flyData.isBP_2);
								}
								playerInfo.cButton_bp_2.setImage(cButton_bp.img);
								main.flyData.isBP_2 = bp_type;
								bp_type = 0;
								selectBplayer.select_bps_type.put(i, bp_type);
								playerInfo.bpPosition_2 = false;
								selectBplayer.isSelectBPlayer = false;
							}
							Record.save();
						}
					}
				}
			}
		}
	}
	/**
	 * While any shop dialog is open it takes all input: the bullet hint first, then coin purchase,
	 * the low-gold hint and the helper purchase prompt. Otherwise the action buttons, the start,
	 * home and back buttons, and the purchase of the selected item are tested in order. If none
	 * matches, the tap selects one of the goods.
	 */
	private void keyPressedInShop(MotionEvent event) {
		if(shopButton != null) {
			if(shopButton.isHintBullet || PurchaseCoin.isCoin || HintCoin.isHintCoin || PurchaseBPlayer.isPurchaseBP) {
				if(shopButton.isHintBullet) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						before_touch_y = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						before_touch_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// A tap ending anywhere within the screen height closes the hint.
						if(before_touch_y > 0 && before_touch_y < Constant.CH) {
							shopButton.isHintBullet = false;
						}
						break;
					}
				} else if(PurchaseCoin.isCoin) {
					keyPressedInPurchaseCoin(event);
				} else if(HintCoin.isHintCoin) {
					keyPressedInHintCoin(event);
				} else if(PurchaseBPlayer.isPurchaseBP) {
					keyPressedInPurchaseBPlayer(event);
				}
			} else {
				// Item buttons 8 to 11 act at once. Items 0 to 7 are goods that are first selected
				// and then bought with the purchase button.
				ShopButton item_multiple_gold = shopButton.item_buttons.get(8);
				ShopButton item_select_player = shopButton.item_buttons.get(9);
				ShopButton item_bplayer = shopButton.item_buttons.get(10);
				ShopButton item_purchase_gold = shopButton.item_buttons.get(11);
				if(item_multiple_gold.cButton_item != null && item_multiple_gold.cButton_item.touchEvent(event)) {
					Sounds.uiButton();
					app.showDialog(main.DLG_MULTIPLE_GOLD);
				} else if(item_select_player.cButton_item != null && item_select_player.cButton_item.touchEvent(event)) {
					Sounds.uiButton();
					shopButton.isShop = false;
					mainUI.isMainUI = true;
					selectPlayer.isRefresh = true;
					selectPlayer.isCharacter = true;
					shopButton.index = -1;
				} else if(item_bplayer.cButton_item != null && item_bplayer.cButton_item.touchEvent(event)) {
					Sounds.uiButton();
					app.showDialog(main.DLG_BPLAYER);
				} else if(item_purchase_gold.cButton_item != null && item_purchase_gold.cButton_item.touchEvent(event)) {
					Sounds.uiButton();
					purchaseCoin.isCoin = true;
				} else if(shopButton.cButton_start != null && shopButton.cButton_start.touchEvent(event)) {
					Sounds.uiButton();
					if(main.flyData.fly_to_3000 && !main.flyData.limite_3000) {
						app.showDialog(13);
					} else {
						shopButton.isShop = false;
						MyCanvas.setStateNew(Constant.FRAME_RUN);
					}
				} else if(shopButton.cButton_home != null && shopButton.cButton_home.touchEvent(event)) {
					Sounds.uiButton();
					shopButton.isShop = false;
					mainUI.isMainUI = true;
					shopButton.index = -1;
				} else if(shopButton.cButton_back != null && shopButton.cButton_back.touchEvent(event)) {
					Sounds.uiButton();
					shopButton.backToPrevious(shopButton.previous);
					shopButton.index = -1;
				} else if(shopButton.cButton_purchase != null && shopButton.cButton_purchase.touchEvent(event)
						&& shopButton.index != -1) {
					ShopButton item_button = shopButton.item_buttons.get(shopButton.index);
					// The price is taken before the switch. At the level cap the saved price is 0,
					// so the level-up branch takes nothing there.
					if(main.flyData.total_gold >= item_button.item_p) {
						main.flyData.total_gold -= item_button.item_p;
						switch(shopButton.index) {
						case ShopButton.LEVEL_UP:
							// Each level-up raises the next price by 200 below level 9, by 300
							// from 9 to 18, by 400 from 19 to 28 and by 500 from 29 on. For
							// example, at level 10 with price 2000, the player pays 2000, the next
							// price becomes 2300 and the level becomes 11. The new price and level
							// are saved per character, so switching characters brings them back.
							if(main.flyData.player_level < 35) {
								Sounds.itemShop();
								if(main.flyData.player_level < 9) {
									item_button.item_p += 200;
								} else if(main.flyData.player_level >= 9 && main.flyData.player_level < 19) {
									item_button.item_p += 300;
								} else if(main.flyData.player_level >= 19 && main.flyData.player_level < 29) {
									item_button.item_p += 400;
								} else if(main.flyData.player_level >= 29) {
									item_button.item_p += 500;
								}

								main.flyData.player_level++;
								if(main.flyData.player_level == 35) {
									item_button.item_p = 0;
								}

								main.flyData.player_lv_price.put(main.flyData.player_type, item_button.item_p);
								main.flyData.player_lvs.put(main.flyData.player_type, main.flyData.player_level);

								// A new level changes the bullet set, so the strip image is
								// rebuilt just as it is when switching characters.
								main.flyData.bullet_Objs.clear();
								main.flyData.initBulletVector(main.flyData.player_type);
								main.flyData.img_bullet = ImageUtil.mergeBitmap(
										main.flyData.img_base,
										main.flyData.bullet_Objs,
										main.flyData.obj_w,
										main.flyData.obj_h,
										main.flyData.top_y);
								main.flyData.img_bullet = main.flyData.scaleImgBullet(main.flyData.img_bullet);
							} else {
								Sounds.noCoin();
							}
							break;
						case ShopButton.DUAL_SHOT:
							Sounds.itemShop();
							main.flyData.dual_shot_c++;
							break;
						case ShopButton.LASER:
							Sounds.itemShop();
							main.flyData.laser_c++;
							break;
						case ShopButton.SLOW:
							Sounds.itemShop();
							main.flyData.ice_c++;
							break;
						case ShopButton.HF_1500:
							Sounds.itemShop();
							main.flyData.hf_1500_c++;
							break;
						case ShopButton.FLY_AGAIN:
							Sounds.itemShop();
							main.flyData.fly_again_c++;
							break;
						case ShopButton.FINAL_FLY:
							Sounds.itemShop();
							main.flyData.final_fly_c++;
							break;
						case ShopButton.MEAT:
							Sounds.itemShop();
							main.flyData.meat_c++;
							break;
						}
						Record.save();
					} else {
						Sounds.noCoin();
						// Opens the low-gold hint, which can lead on to the coin purchase screen.
						HintCoin.isHintCoin = true;
					}
				} else {
					// The loop does not stop at the first hit, so if more than one button reports
					// the event, the last one sets the index.
					for(int i = 0; i < 8; i++) {
						ShopButton item_button = shopButton.item_buttons.get(i);
						if(item_button.cButton_item.touchEvent(event)) {
							Sounds.uiButton();
							shopButton.index = i;
						}
					}
				}
			}
		}
	}
	/**
	 * The close button hides the coin screen. During a run (player not null) it also clears the
	 * fly-again offer flags in flyData and restarts its fly timer. Coin buttons 0 to 5 set
	 * money_item to 5 to 10 and start a payment with their own product code.
	 */
	private void keyPressedInPurchaseCoin(MotionEvent event) {
		if(purchaseCoin != null) {
			if(purchaseCoin.cButton_down != null && purchaseCoin.cButton_down.touchEvent(event)) {
				Sounds.uiButton();
				purchaseCoin.isCoin = false;
				if(player != null) {
					main.flyData.dead_fly_again = false;
					main.flyData.cancelFlyAgain = true;
					main.flyData.init_fly_time = System.currentTimeMillis();
				}
			} else {
				int size = purchaseCoin.coin_buttons.size();
				for(int i = 0; i < size; i++) {
					ClickUpButton cButton_bp = purchaseCoin.coin_buttons.get(i);
					if(cButton_bp != null && cButton_bp.touchEvent(event)) {
						switch(i) {
						case 0:
							Sounds.uiButton();
							main.money_item = 5;
							GalrovelPay.pay(app, "galrovel00900100703", 0, app.callback);
							break;
						case 1:
							Sounds.uiButton();
							main.money_item = 6;
							GalrovelPay.pay(app, "galrovel00900100803", 0, app.callback);
							break;
						case 2:
							Sounds.uiButton();
							main.money_item = 7;
							GalrovelPay.pay(app, "galrovel00900100903", 0, app.callback);
							break;
						case 3:
							Sounds.uiButton();
							main.money_item = 8;
							GalrovelPay.pay(app, "galrovel00900101103", 0, app.callback);
							break;
						case 4:
							Sounds.uiButton();
							main.money_item = 9;
							GalrovelPay.pay(app, "galrovel00900101203", 0, app.callback);
							break;
						case 5:
							Sounds.uiButton();
							main.money_item = 10;
							GalrovelPay.pay(app, "galrovel00900101303", 0, app.callback);
							break;
						}
					}
				}
			}
		}
		
	}
	/**
	 * Yes moves from the low-gold hint to the coin purchase screen, and the other button only
	 * closes the hint.
	 */
	private void keyPressedInHintCoin(MotionEvent event) {
		if(hintCoin != null) {
			if(hintCoin.cButton_yes != null && hintCoin.cButton_yes.touchEvent(event)) {
				Sounds.uiButton();
				hintCoin.isHintCoin = false;
				purchaseCoin.isCoin = true;
			} else if(hintCoin.cButton_down != null && hintCoin.cButton_down.touchEvent(event)) {
				Sounds.uiButton();
				hintCoin.isHintCoin = false;
			}
		}
	}
	/**
	 * Both buttons close the prompt and reset its scale flag and index. Yes also leaves the shop
	 * for player info, with the main menu as the screen to go back to.
	 */
	private void keyPressedInPurchaseBPlayer(MotionEvent event) {
		if(purchaseBPlayer != null) {
			if(purchaseBPlayer.cButton_yes != null && purchaseBPlayer.cButton_yes.touchEvent(event)) {
				Sounds.uiButton();
				purchaseBPlayer.isPurchaseBP = false;
				purchaseBPlayer.isScale = true;
				shopButton.isShop = false;
				playerInfo.isPlayerInfo = true;
				playerInfo.previous = 1;
				purchaseBPlayer.index = 0;
			} else if(purchaseBPlayer.cButton_down != null && purchaseBPlayer.cButton_down.touchEvent(event)) {
				Sounds.uiButton();
				purchaseBPlayer.isPurchaseBP = false;
				purchaseBPlayer.isScale = true;
				purchaseBPlayer.index = 0;
			}
		}
	}
	/**
	 * The first time the help screen is closed, firstInit is cleared and saved, so the help
	 * screen's first-launch role is not repeated.
	 */
	private void keyPressedInHelpUI(MotionEvent event) {
		if(helpUI != null) {
			if(helpUI.cButton_back != null && helpUI.cButton_back.touchEvent(event)) {
				Sounds.uiButton();
				helpUI.isHelpUI = false;
				mainUI.isMainUI = true;
				helpUI.refresh();
				if(main.flyData.firstInit) {
					main.flyData.firstInit = false;
					Record.save();
				}
			}
		}
	}
	private void keyPressedInAboutUI(MotionEvent event) {
		if(aboutUI != null) {
			if(aboutUI.cButton_back != null && aboutUI.cButton_back.touchEvent(event)) {
				Sounds.uiButton();
				aboutUI.isAboutUI = false;
				mainUI.isMainUI = true;
			}
		}
	}
	/**
	 * While the game is paused or the coin screen is open, only those screens get input. While the
	 * player is alive, a horizontal drag moves the player by the x change since the last event.
	 * For example, DOWN at 100 and MOVE at 112 gives move(12, 0), and a further MOVE at 105 gives
	 * move(-7, 0). After death, only the two revive buttons act.
	 */
	private void keyPressedInFrameRun(MotionEvent event) {
		if(player == null) return;
		if(PauseUI.isPause || PurchaseCoin.isCoin) {
			if(PauseUI.isPause) {
				keyPressedInPause(event);
			} else if(purchaseCoin.isCoin) {
				keyPressedInPurchaseCoin(event);
			}
		} else {
			if(!Player.isDead) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					before_touch_x = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					float touch_move_x = event.getX() - before_touch_x;
					before_touch_x = event.getX();
					player.move(touch_move_x, 0);
					break;
				}

				// Pressing either booster closes and nulls both booster buttons, so only one
				// booster can be started this way per run.
				if(main.flyData.cButton_hf_1500 != null && main.flyData.cButton_hf_1500.touchEvent(event)) {
					Sounds.uiButton();
					main.flyData.cButton_hf_1500.close();
					main.flyData.cButton_hf_1500 = null;
					if(main.flyData.cButton_hf_3000 != null) {
						main.flyData.cButton_hf_3000.close();
						main.flyData.cButton_hf_3000 = null;
					}
					Player.isHeightFly = true;
					Player.Booster(Constant.HF_1500, Constant.HF_SPEED_10, false);
					// The temp_ counts are the per-run stock, kept separate from the purchased
					// counts the shop raises.
					main.flyData.temp_hf_1500_c--;
				} else if(main.flyData.cButton_hf_3000 != null && main.flyData.cButton_hf_3000.touchEvent(event)) {
					Sounds.uiButton();
					main.flyData.cButton_hf_3000.close();
					main.flyData.cButton_hf_3000 = null;
					if(main.flyData.cButton_hf_1500 != null) {
						main.flyData.cButton_hf_1500.close();
						main.flyData.cButton_hf_1500 = null;
					}
					Player.isHeightFly = true;
					Player.Booster(Constant.HF_3000, Constant.HF_SPEED_10, false);
					main.flyData.temp_hf_3000_c--;
				}
			} else {
				if(main.flyData.cButton_final_fly != null && main.flyData.cButton_final_fly.touchEvent(event)) {
					Sounds.uiButton();
					Player.isDead = false;
					Player.isFinalFly = true;
					main.flyData.temp_final_fly_c--;
				} else if(main.flyData.cButton_fly_again != null && main.flyData.cButton_fly_again.touchEvent(event)) {
					Sounds.flyAgain();
					Player.isDead = false;
					Player.isFlyAgain = true;
					main.flyData.temp_fly_again_c--;
				}
			}

			// Pause is tested after the buttons above, so the same event can also press pause.
			if(main.flyData.cButton_pause != null && main.flyData.cButton_pause.touchEvent(event)) {
				Sounds.uiButton();
				pauseUI.pause();
			}
		}
	}
	/**
	 * notControl blocks all pause input. Home requests the menu, and the next init() then closes
	 * every run object. Restart records the time and requests RESTART; logicFrameRestart waits
	 * RESTART_TIME and then requests RUN, which rebuilds the run. The music and sound toggles
	 * here, unlike the menu ones, do not call Record.save().
	 */
	private void keyPressedInPause(MotionEvent event) {
		if(pauseUI == null) return;
		if(pauseUI.notControl) return;
		if(pauseUI.cButton_resume != null && pauseUI.cButton_resume.touchEvent(event)) {
			Sounds.uiButton();
			pauseUI.resume();
		} else if(pauseUI.cButton_home != null && pauseUI.cButton_home.touchEvent(event)) {
			Sounds.uiButton();
			pauseUI.isPause = false;
			pauseUI.isBackToHome = true;
			mainUI.isMainUI = true;
			MyCanvas.setStateNew(Constant.FRAME_MAINMENU);
		} else if(pauseUI.cButton_restart != null && pauseUI.cButton_restart.touchEvent(event)) {
			Sounds.uiButton();
			pauseUI.isRestart = true;
			pauseUI.isPause = false;
			pauseUI.restartTime = System.currentTimeMillis();
			MyCanvas.setStateNew(Constant.FRAME_RESTART);
		} else if(pauseUI.cButton_music != null && pauseUI.cButton_music.touchEvent(event)) {
			Sounds.uiButton();
			if(main.flyData.isMusic) {
				Sounds.pause();
				pauseUI.cButton_music.setImage(pauseUI.img_music_off);
			} else {
				Sounds.resume();
				pauseUI.cButton_music.setImage(pauseUI.img_music_on);
			}
		} else if(pauseUI.cButton_sound != null && pauseUI.cButton_sound.touchEvent(event)) {
			Sounds.uiButton();
			if(main.flyData.isSound) {
				Sounds.onPause();
				pauseUI.cButton_sound.setImage(pauseUI.img_sound_off);
			} else {
				Sounds.onResume();
				pauseUI.cButton_sound.setImage(pauseUI.img_sound_on);
			}
		}
	}
	/**
	 * Each way out sets the screen to show next and then calls bpUpGrade. The profile and shop
	 * routes record 4 so their back buttons return here.
	 */
	private void keyPressedInFlyResult(MotionEvent event) {
		if(flyResult != null) {
			if(flyResult.cButton_profile != null && flyResult.cButton_profile.touchEvent(event)) {
				Sounds.uiButton();
				flyResult.isResult = false;
				playerInfo.isPlayerInfo = true;
				playerInfo.previous = 4;
				flyResult.bpUpGrade();
			} else if(flyResult.cButton_shop != null && flyResult.cButton_shop.touchEvent(event)) {
				Sounds.uiButton();

				flyResult.isResult = false;
				shopButton.isShop = true;
				shopButton.previous = 4;

				// The bullet hint appears in the shop only after the first run, and the cleared
				// flag is saved so it does not show again.
				if(main.flyData.firstPlay) {
					shopButton.isHintBullet = true;
					main.flyData.firstPlay = false;
					Record.save();
				}
				flyResult.bpUpGrade();
			} else if(flyResult.cButton_home != null && flyResult.cButton_home.touchEvent(event)) {
				Sounds.uiButton();
				flyResult.isResult = false;
				mainUI.isMainUI = true;

				if(flyResult.isNewScore) {
					flyResult.isNewScore = false;
				}
				flyResult.bpUpGrade();
			}
		}
	}
	private Test test;
	/**
	 * Keeps the test level between 1 and 35 and the character type between 1 and 3.
	 */
	private void keyPressedInTest(MotionEvent event) {
		if(test == null) return;

		if(test.cButton_plus_level != null && test.cButton_plus_level.touchEvent(event)) {
			if(test.level < 35) test.level++;
		} else if(test.cButton_sub_level != null && test.cButton_sub_level.touchEvent(event)) {
			if(test.level > 1) test.level--;
		} else if(test.cButton_plus_ptype != null && test.cButton_plus_ptype.touchEvent(event)) {
			if(test.ptype < 3) test.ptype++;
		} else if(test.cButton_sub_ptype != null && test.cButton_sub_ptype.touchEvent(event)) {
			if(test.ptype > 1) test.ptype--;
		}
	}
	/**
	 * Clears to black and draws the current screen. unlockCanvasAndPost sits in finally, so the
	 * canvas is released even if drawing throws, and run() then prints the exception.
	 */
	private void paint() {
		Canvas canvas = surfHold.lockCanvas();
		canvas.drawColor(Color.BLACK);
		try {
			drawCanvas(canvas);
		} finally {
			surfHold.unlockCanvasAndPost(canvas);
		}
	}
	/**
	 * The menu shows the scrolling map under a black tint at alpha 0x40, which is 64/255 or about
	 * 25%. The coin screen is drawn last, over any state, behind a 0xBF tint, which is 191/255 or
	 * about 75%.
	 */
	private void drawCanvas(Canvas canvas) {
		switch(frameState) {
			case Constant.FRAME_JUEGO_LOGO:		drawJuegoLogo(canvas);		break;
			case Constant.FRAME_INIT_MUSIC:		drawInitMusic(canvas);		break;
			case Constant.FRAME_GAME_LOGO:		drawGameLogo(canvas);		break;
			case Constant.FRAME_LOADING:		drawLoading(canvas);		break;
			case Constant.FRAME_MAINMENU:
				main.map.paint(canvas);
				canvas.drawColor(0x40000000);
				drawMainMenu(canvas);
				break;
			case Constant.FRAME_RUN:
				main.map.paint(canvas);
				drawFrameRun(canvas);
				break;
			case Constant.FRAME_RESTART:
				main.map.paint(canvas);
				break;
			case Constant.FRAME_OVER:
				canvas.drawColor(0x40000000);
				drawFrameOver(canvas);
				break;
		}
		if(PurchaseCoin.isCoin) {
			canvas.drawColor(0xBF000000);
			purchaseCoin.paint(canvas);
		}
	}
	private void drawFrameOver(Canvas canvas) {
	}
	/**
	 * Drawing order sets the stacking from bottom to top: bullets, player, helpers, monsters,
	 * items, particles, meteors, the status display, then the pause overlay.
	 */
	private void drawFrameRun(Canvas canvas) {
		Bullet.paintAll(canvas);
		player.paint(canvas);
		BPlayer.paintAll(canvas);
		Monster.paintAll(canvas);
		Item.paintAll(canvas);
		partical.paintAll(canvas);
		meteo.paintAll(canvas);
		
		main.flyData.paint(canvas);

		if(PauseUI.isPause) {
			canvas.drawColor(0xBF000000);
			pauseUI.paint(canvas);
		}
	}
	/**
	 * Several overlays can show at once, for example the character picker over the main screen.
	 * Later ones in this list are drawn on top.
	 */
	private void drawMainMenu(Canvas canvas) {
		if(mainUI.isMainUI) {
			mainUI.paint(canvas);
		}
		if(selectPlayer.isCharacter) {
			canvas.drawColor(0xBF000000);
			selectPlayer.paint(canvas);
		}
		if(playerInfo.isPlayerInfo) {
			playerInfo.paint(canvas);
		}
		if(shopButton.isShop) {
			shopButton.paint(canvas);
		}
		if(helpUI.isHelpUI) {
			canvas.drawColor(0x40000000);
			helpUI.paint(canvas);
		}
		if(aboutUI.isAboutUI) {
			canvas.drawColor(0x40000000);
			aboutUI.paint(canvas);
		}
		if(hintCoin.isHintCoin) {
			canvas.drawColor(0xBF000000);
			hintCoin.paint(canvas);
		}
		if(purchaseBPlayer.isPurchaseBP) {
			canvas.drawColor(0xBF000000);
			purchaseBPlayer.paint(canvas);
		}
		if(selectBplayer.isSelectBPlayer) {
			canvas.drawColor(0xBF000000);
			selectBplayer.paint(canvas);
		}
		if(flyResult.isResult) {
			flyResult.paint(canvas);
		}
		if(particalUI.isParticalUI) {
			particalUI.paintAll(canvas);
		}
	}
	private void drawLoading(Canvas canvas) {
		loading.paint(canvas);
	}
	private void drawGameLogo(Canvas canvas) {
		
	}
	private void drawInitMusic(Canvas canvas) {
		
	}
	private void drawJuegoLogo(Canvas canvas) {
		twist.paint(canvas, img_juego);
	}
	/**
	 * The map scrolls in every state unless the player is dead or the game is paused, so the menu
	 * background also moves, at the speed closeFrameRun restores.
	 */
	public void logic() {
		if(!Player.isDead && !PauseUI.isPause) {
			main.map.move(Constant.MAP_MOVE_SPEED);
		}
		switch(frameState) {
			case Constant.FRAME_JUEGO_LOGO:		logicJuegoLogo();		break;
			case Constant.FRAME_GAME_LOGO:		logicGameLogo();		break;
			case Constant.FRAME_LOADING:		logicLoading();			break;
			case Constant.FRAME_MAINMENU:		logicMainMenu();		break;
			case Constant.FRAME_RUN:		logicFrameRun();		break;
			case Constant.FRAME_RESTART:		logicFrameRestart();	break;
			case Constant.FRAME_OVER:		logicFrameOver();		break;
		}
		
	}
	private void logicFrameOver() {
		
	}
	private void logicFrameRestart() {
		// wait one second before re-entering the running state
		if(System.currentTimeMillis() - pauseUI.restartTime >= Constant.RESTART_TIME) {
			MyCanvas.setStateNew(Constant.FRAME_RUN);
		}
	}
	/**
	 * The world only advances while the player is alive, the game is not paused and no fly-again
	 * offer is pending. No new bullets are made during a booster, laser or fly-again. flyData
	 * keeps refreshing even after death, as long as the game is not paused and no fly-again offer
	 * is pending.
	 */
	private void logicFrameRun() {
		if(!Player.isDead && !PauseUI.isPause && !main.flyData.dead_fly_again) {
			player.update();
			bPlayer.moveDelay();//停顿移动
			Monster.refresh();//刷新所有的怪物

			
			if(!Player.isBooster && !Player.isLaser && !Player.isFlyAgain) {
				bullet.initBullet();//创建子弹
			}

			Bullet.refresh();
			Item.refresh();
			meteo.refresh();
			partical.refresh();
		}

		if(!PauseUI.isPause && !main.flyData.dead_fly_again) {
			main.flyData.refresh();
		}
	}
	/**
	 * Only visible screens are updated. The help screen only animates while a fling has set
	 * isMove.
	 */
	private void logicMainMenu() {
		if(mainUI.isMainUI) {
			mainUI.refresh();
		}
		if(selectPlayer.isCharacter) {
			selectPlayer.refresh();
		}
		if(helpUI.isHelpUI && helpUI.isMove) {
			helpUI.move();
		}
		if(flyResult.isResult) {
			flyResult.refresh();
		}
		if(purchaseBPlayer.isPurchaseBP) {
			purchaseBPlayer.refresh();
		}
		if(selectBplayer.isSelectBPlayer) {
			selectBplayer.refresh();
		}
		if(particalUI.isParticalUI) {
			particalUI.refresh();
		}
	}
	private void logicLoading() {
		loading.refresh();
	}
	private void logicGameLogo() {
		
	}
	private void logicJuegoLogo() {
		
	}

	/**
	 * Only records the request. A call from a touch handler takes effect on the next loop pass,
	 * after the handler has returned and released the lock.
	 */
	public static void setStateNew(byte id) {
		frameStateNew = id;
	}
	
	/**
	 * Draws a 280 px square panel, centred across the width with its top at y = 98. For example,
	 * with CW 320 its left edge is at (320 - 280) >> 1 = 20.
	 */
	public static void drawBkFrame(Canvas g) {
		int fr_size = 280;
		ImageUtil.drawColRect(
				g, 
				0xBB094999, 
				0x55112441, 
				(Constant.CW-fr_size)>>1,
				98, 
				fr_size, 
				fr_size, 
				5, 
				5);
	}

	/**
	 * Game input is routed by state first, then every event goes to the gesture detector so flings
	 * still reach onFling. It waits while the game thread changes state in init().
	 */
	public synchronized boolean onTouch(View v, MotionEvent event) {
		// Only the menu and the running game react to touches. In every state the event still goes
		// on to the gesture detector.
		switch(frameState) {
		case Constant.FRAME_MAINMENU:			keyPressedInMainMenu(event);		break;
		case Constant.FRAME_RUN:			keyPressedInFrameRun(event);		break;
		}
		return mGestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * During a run, a fling up longer than USE_LASER_Y and faster than LASER_MIN_VELOCITY fires a
	 * laser, if one is in stock and allowed. A fling down over 100 px at more than 50 px/s freezes
	 * the monsters, if any are on screen and none are frozen yet. Outside a run, a fling on the
	 * help screen turns the page.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(player != null) {
			if(!PauseUI.isPause && !Player.isDead && !Player.isFlyAgain && !Player.isLaser && !Player.isBooster) {
				// upward fling fires the laser
				if(main.flyData.temp_laser_c > 0 && main.flyData.canUseLaser) {
					if(e1.getY() - e2.getY() > Constant.USE_LASER_Y && Math.abs(velocityY) > Constant.LASER_MIN_VELOCITY) {
						meteo.removeMeteos();
						Sounds.powerShot();
						player.laser_time = System.currentTimeMillis();
						player.isLaser = true;
						main.flyData.temp_laser_c--;

						if(!main.flyData.cancelHintLaser) main.flyData.cancelHintLaser = true;
					}
				}
				// downward fling freezes all monsters
				if(main.flyData.temp_ice_c > 0 && main.flyData.canUseIce && Monster.monsters.size() > 0 && !Monster.allIce && !Partical.isIce) {
					// Starts two particle effects at the screen centre and marks the monsters and
					// the particle system as frozen, which blocks another freeze.
					if(e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 50) {
						Partical.initPartical(
								Constant.CW >> 1, 
								Constant.CH >> 1, 
								0, 
								0, 
								0, 
								11, 
								11);
						Partical.initPartical(
								Constant.CW >> 1, 
								Constant.CH >> 1, 
								0, 
								0, 
								0, 
								12, 
								12);
						Monster.allIce = true;
						Partical.isIce = true;
						if(!Partical.cancelHintIce) Partical.cancelHintIce = true;
					}
				}
			} 
		} else if(helpUI != null) {
			if(helpUI.isHelpUI) {
				// A leftward swipe of more than 100 px goes to the next page, with a starting step
				// of -CW/10 (-32 px when CW is 320). A rightward swipe goes back unless on page 1.
				// isMove blocks a new swipe until the page animation ends.
				if(e1.getX() - e2.getX() > 100 && !helpUI.isMove) {
					helpUI.move_x = - Constant.CW / 10f;
					helpUI.page++;
					helpUI.isMove = true;
					System.out.println("PPPPPPPPPPP === "+helpUI.page);
				}
				else if(e2.getX() - e1.getX() > 100 && helpUI.page != 1 && !helpUI.isMove) {
					helpUI.move_x = Constant.CW / 10f;
					helpUI.page--;
					helpUI.isMove = true;
					System.out.println("PPPPPPPPPPP === "+helpUI.page);
				}
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
