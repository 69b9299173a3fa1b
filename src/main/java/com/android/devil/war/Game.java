/*
 * Runs the tooth-pressing round: sixteen teeth are laid out around a shark animation, and one of
 * them, chosen at random in newGame, ends the round when pressed. Screens form a state machine:
 * callers set gameStateNew, and init applies the change by closing the old state's resources and
 * loading the new one's. drawGame, logicGame and keyPressedInGame then dispatch on gameState.
 * Losing starts the shark's death animation with ripple and red-flash effects, and a restart
 * button then deals a fresh round.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.android.ui.ClickUpButton;
import com.studio.motionwelder.MSimpleAnimationPlayer;
import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

public class Game {
	//gameState 游戏状态
	protected static int gameState, gameStateOld, gameStateNew;
	private static boolean pauseGame = false;

	/**
	 * Set on the first entry into GAME_OVER, so returning there from the menu does not replay the
	 * death effects. The menu's right soft key also reads it to choose between GAME_OVER and
	 * GAME_RUNNING.
	 */
	private boolean isDie;

	/**
	 * True while the Yes/No dialog shows; it blocks tooth presses and makes drawGame paint the
	 * dialog.
	 */
	private boolean backMenu;
	private ClickUpButton cButton_Restart, cButton_Yes, cButton_No;
	
	private int title_w, title_h;
	private Bitmap img_title;
	private Bitmap[] img_tooth;
	private Tooth[] tooths;
	
	private MSimpleAnimationPlayer shark;
	private int randTooth;
	MyCanvas mc;

	Game(MyCanvas mc) {
		gameStateNew = Constant.GAME_RUNNING;
		newGame();
		this.mc = mc;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	初始化游戏对象
	public void newGame() {
		img_tooth = new Bitmap[2];
		img_tooth[0] = ResourceManager.CreatImage(R.drawable.yachi0);
		img_tooth[1] = ResourceManager.CreatImage(R.drawable.yachi1);
		
		tooths = new Tooth[16];
		// The four end teeth 0, 7, 8 and 15 get the yachi0 image, and all others get yachi1.
		for(int i=0,size=tooths.length,i2; i<size; i++) {
			tooths[i] = new Tooth();
			if(i==0 || i==7 || i==8 || i==15)
				tooths[i].setImage(img_tooth[0]);
			else
				tooths[i].setImage(img_tooth[1]);
			i2 = i<<1;
			tooths[i].setPostion(
					Constant.Tooth_Pos[i2], 
					Constant.Tooth_Pos[i2+1]);
			tooths[i].setTransform(
					Constant.Tooth_Transform[i>>2]);
		}
		
		try {
			MSpriteData mData = MSpriteLoader.loadMSprite(MyCanvas.app,
					"anu/shayu.anu", false, ResourceLoader.getInstance());
			shark = new MSimpleAnimationPlayer(mData, 0, 0);
			shark.setAnimation(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// checkGameOver compares each pressed tooth id with this value.
		randTooth = Rand.getRnd(16);
		
		//Confirm return -- Back Menu
		img_title = ResourceManager.CreatImage(R.drawable.word5);
		title_w = img_title.getWidth();
		// The title image is a strip of five equal rows; drawGame shows row 3 as the dialog
		// heading.
		title_h = img_title.getHeight()/5;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	 游戏初始化与资源加载，gameStateNew初始化后登入游戏时为others:2
	public final void init() {
		// closeRes still sees the old gameState and loadRes the new request, so closing must come
		// before loading, and gameState must be swapped only after both.
		if (gameStateNew != gameState) {
			closeRes();
			System.gc();
			loadRes();
			gameStateOld = gameState;
			gameState = gameStateNew;
		}
	}

	private final void loadRes() {
		switch (gameStateNew) {
		case Constant.GAME_INIT:
			break;
		case Constant.GAME_RUNNING:
			
			break;
		case Constant.GAME_SONMENU:
			MyCanvas.mainMenu = new MainMenu();
			break;
		case Constant.GAME_OVER:
			// The isDie guard keeps the death animation and the ripple and flash from restarting
			// when GAME_OVER is re-entered from the menu.
			if(!isDie) {
				shark.setAnimation(2);
				Effect.addEffect(new Effect(Effect.Wa_Effect));
				Effect.addEffect(new Effect(Effect.Rect_Effect));
				isDie = true;
			}
			break;
		case Constant.GAME_WIN:
			break;
		default:
			break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	卸载资源，gameState上个状态
	private final void closeRes() {
		switch (gameState) {
		case Constant.GAME_INIT:
			break;
		case Constant.GAME_RUNNING:
			break;
		case Constant.GAME_SONMENU:
			if(MyCanvas.mainMenu != null) {
				MyCanvas.mainMenu.close();
				MyCanvas.mainMenu = null;
			}
			break;
		case Constant.GAME_OVER:
			break;
		case Constant.GAME_WIN:
			break;
		default:
			break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	绘制游戏
	public final void drawGame(Canvas canvas) {
		// While paused nothing is drawn, not even effects or menus.
		if (!pauseGame) {
			switch (gameState) {
			case Constant.GAME_INIT:
				break;
			case Constant.GAME_RUNNING:
				drawInGameRunning(canvas);
				break;
			case Constant.GAME_SONMENU:
				drawInGameRunning(canvas);
				break;
			case Constant.GAME_OVER:
				drawInGameOver(canvas);
				break;
			case Constant.GAME_WIN:
				break;
			case Constant.GAME_BACKMENU:
				break;
			default:
				break;
			}
			// Effects, the menu and the dialog are drawn after the scene, so they appear over it.
			Effect.paint(canvas);
			drawInGameSonMenu(canvas);
			if(backMenu) {
				MyCanvas.drawBkFrame(canvas);
				ImageUtil.drawRegion(canvas, img_title,
						0, title_h*3, title_w, title_h, Sprite.TRANS_NONE,
						(Constant.CW-title_w)>>1, 115, 0);
				cButton_Yes.draw(canvas);
				cButton_No.draw(canvas);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	游戏内 子菜单
	private void drawInGameSonMenu(Canvas canvas) {
		if(MyCanvas.mainMenu != null) {
			MyCanvas.mainMenu.draw(canvas);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	//	游戏结束 绘制结果游戏
	private void drawInGameOver(Canvas canvas) {
		shark.drawFrame(canvas, null);
		shark.update();
		// Death animation 2 plays to its last frame and then switches to 3. From then on the
		// restart button is built once, on first need, and drawn each frame.
		if(shark.getAnimation() == 2) {
			if(shark.getCurrentFrame() == shark.getFrameCount()-1) {
				shark.setAnimation(3);
			}
		} else {
			if(cButton_Restart == null) {
				Bitmap _img = ResourceManager.CreatImage(R.drawable.word1);
				cButton_Restart = new ClickUpButton();
				cButton_Restart.setImage(_img);
				cButton_Restart.setPos(
						(Constant.CW-cButton_Restart.getW())>>1,
						(int)(0.8f*Constant.CH));
			}
			cButton_Restart.draw(canvas);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	游戏运行 绘制游戏
	private final void drawInGameRunning(Canvas canvas) {
		shark.drawFrame(canvas, null);
		shark.update();
		// Intro animation 1 plays to its last frame, then 0, then 4 on the next frame; teeth are
		// drawn and pressable on screen only once animation 4 is set.
		if(shark.getAnimation() == 1) {
			if(shark.getCurrentFrame() == shark.getFrameCount()-1) {
				shark.setAnimation(0);
			}
		} else if(shark.getAnimation() == 0) {
			shark.setAnimation(4);				//steady frame
		} else if(shark.getAnimation() == 4) {
			drawTooths(canvas);
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	//	绘制 牙齿
	private void drawTooths(Canvas canvas) {
		// Walks Draw_Arr backwards so that its first entries are painted last and sit on top.
		for (int i = Constant.Draw_Arr.length - 1; i >= 0; i--) {
			byte _id = Constant.Draw_Arr[i];
			if (!tooths[_id].isDie()) {
				tooths[_id].draw(canvas);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	逻辑游戏
	public final void logicGame() {
		switch (gameState) {
		case Constant.GAME_INIT:
			break;
		case Constant.GAME_RUNNING:
			logicInGameRunning();
			break;
		case Constant.GAME_SONMENU:
			break;
		case Constant.GAME_OVER:
			break;
		case Constant.GAME_WIN:
			break;
		default:
			break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	游戏逻辑
	private final void logicInGameRunning() {
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	游戏资源关闭
	public final void close() {
		img_tooth[0] = null;
		img_tooth[1] = null;
		img_tooth = null;
		
		for(int i=0,size=tooths.length; i<size; i++) {
			tooths[i] = null;
		}
		tooths = null;
		
		shark = null;
		img_title = null;
		
		Effect.removeAll();
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	游戏鼠标输入
	public final void keyPressedInGame(MotionEvent event) {
		switch (gameState) {
		case Constant.GAME_INIT:

			break;
		case Constant.GAME_RUNNING:
			// A tooth press is tested first unless the dialog is open. The same touch then goes to
			// the left soft key to open the menu, or else to touchInBackMenu.
			if(!backMenu)
				keyPressedInGameRunning(event);
			if(MyCanvas.L_Soft.touchEvent(event)) {
				gameStateNew = Constant.GAME_SONMENU;
			} else
				touchInBackMenu(event);
			break;
		case Constant.GAME_SONMENU:
			// At menu choice 0 the right soft key leaves the menu for GAME_OVER or GAME_RUNNING
			// depending on isDie; any other touch goes to the menu.
			if(MyCanvas.mainMenu.getWhichChoose()==0) {
				if(MyCanvas.R_Soft.touchEvent(event)) {
					if(isDie)
						gameStateNew = Constant.GAME_OVER;
					else
						gameStateNew = Constant.GAME_RUNNING;
				} else
					MyCanvas.mainMenu.touchEvent(event);
			} else
				MyCanvas.mainMenu.touchEvent(event);
			break;
		case Constant.GAME_OVER:
			if(!backMenu) {
				// The right soft key builds the same Yes/No dialog as touchInBackMenu, and the
				// left one opens the menu. Any other touch goes to the restart button.
				if(MyCanvas.R_Soft.touchEvent(event)) {
					int _bord = 50;
					int _y = 200;
					cButton_Yes = new ClickUpButton();
					cButton_Yes.setImage(ResourceManager.getNoCahce("img/anniu5.png"));
					cButton_Yes.setPos(_bord, _y);
					cButton_No = new ClickUpButton();
					cButton_No.setImage(ResourceManager.getNoCahce("img/anniu6.png"));
					cButton_No.setPos(Constant.CW-cButton_No.getW()-_bord, _y);
					backMenu = true;
				} else if(MyCanvas.L_Soft.touchEvent(event)) {
					gameStateNew = Constant.GAME_SONMENU;
				} else
					keyPressedInGameOver(event);
			} else
				touchInBackMenu(event);
			break;
		case Constant.GAME_WIN:

			break;
		default:
			break;
		}
	}

	private void keyPressedInGameOver(MotionEvent event) {
		if(cButton_Restart != null) {
			if(cButton_Restart.touchEvent(event)) {
				// Restart clears the effects, deals new teeth and a new target tooth, and runs again.
				Effect.removeAll();
				newGame();
				isDie = false;
				setGameStateNew(Constant.GAME_RUNNING);
			}
		}
	}

	private void touchInSonMenu(MotionEvent event) {
		if(MyCanvas.L_Soft.touchEvent(event)) {
			setGameStateNew(Constant.GAME_SONMENU);
		}		
	}
	
	/**
	 * The right soft key only builds the dialog if it is not already shown. Yes asks MyCanvas for
	 * the loading frame, and No closes and drops both buttons so the next open rebuilds them.
	 */
	private void touchInBackMenu(MotionEvent event) {
		if(MyCanvas.R_Soft.touchEvent(event)) {
			if(!backMenu) {
				int _bord = 50;
				int _y = 200;
				cButton_Yes = new ClickUpButton();
				cButton_Yes.setImage(ResourceManager.getNoCahce("img/anniu5.png"));
				cButton_Yes.setPos(_bord, _y);
				cButton_No = new ClickUpButton();
				cButton_No.setImage(ResourceManager.getNoCahce("img/anniu6.png"));
				cButton_No.setPos(Constant.CW-cButton_No.getW()-_bord, _y);
				backMenu = true;
			}
		} else if(cButton_Yes != null &&
				cButton_Yes.touchEvent(event)) {
			MyCanvas.setStateNew(Constant.FRAME_LOADING);
		} else if(cButton_No != null &&
				cButton_No.touchEvent(event)) {
			backMenu = false;
			cButton_Yes.close();
			cButton_No.close();
			cButton_Yes = null;
			cButton_No = null;
		}
	}

	private final void keyPressedInGameRunning(MotionEvent event) {
		float _x = event.getX();
		float _y = event.getY();
		//先判断上面的牙齿，即最优先判断
		for (int i = 0, size = Constant.Draw_Arr.length; i < size; i++) {
			byte _id = Constant.Draw_Arr[i];
			if (tooths[_id].isDie())
				continue;
			if(tooths[_id].checkPressOn(_x, _y)) {
				if(checkGameOver(_id)) {
					Sounds.gameOver();
					Vibrat.gameOver();
					setGameStateNew(Constant.GAME_OVER);
				} else {
					Sounds.pressTooth();
					Vibrat.pressTooth();
				}
				break;
			}
		}
	}

	/**
	 * Static so any class can request a screen; the request takes effect at the next init.
	 */
	public static void setGameStateNew(int gameStateNew) {
		Game.gameStateNew = gameStateNew;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//	判断 是否 牙齿
	public boolean checkGameOver(int tooth_id) {
		// The result is true only when the pressed id equals randTooth.
		if(randTooth == tooth_id)
			return true;
		
		byte die_count = 0;
		for(int i=0,size=tooths.length; i<size; i++) {
			if(!tooths[i].isDie())
				die_count++;
		}
		
		return false;
	}

	/**
	 * Pausing stops drawGame through pauseGame and pauses the sounds; Resume undoes both.
	 */
	public static void Pause() {
		Sounds.pause();
		pauseGame = true;
	}

	public static void Resume() {
		Sounds.resume();
		pauseGame = false;
	}

}
