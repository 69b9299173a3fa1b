/*
 * Shared static values for the game: the screen size and speed fields set at run time, frame ids,
 * sprite and game-state codes, timings, and the tables that lay out the sixteen teeth. Game
 * switches on the GAME_ codes to choose what to load, draw and handle, and builds each tooth from
 * Tooth_Pos, Tooth_Transform and Draw_Arr.
 */
package com.android.devil.war;

public final class Constant {
	/**　必要常量　*/
	public static int CH;
	public static int CW;
	public static float SPEED_X;
	public static float SPEED_Y;
	
	/**　自定义常量　*/
	public static final byte BYTE_ZERO = 0;

	/**　无变化常量　*/
	public static final byte FRAME_INIT_MUSIC = 2;
	public static final byte FRAME_JUEGO_LOGO = 1;
	public static final byte FRAME_GAME_LOGO = 3;
	public static final byte FRAME_LOADING = 4;
	public static final byte FRAME_MAINMENU = 5;
	public static final byte FRAME_RUN = 6;
	public static final byte FRAME_RESTART = 7;
	public static final byte FRAME_OVER = 8;
	public static final byte FRAME_SMS = 9;
	
	public static final byte Sprite_Stand = 0;
	public static final byte Sprite_Up = 1;
	public static final byte Sprite_Bite = 2;
	public static final byte Sprite_Laugh = 3;
	public static final byte Sprite_A = 4;
	
	public static final byte FPS = 25;			//屏幕刷新频率
	public static float SIZE = 1f;				//放大倍率

	/**
	 * Game keeps one of these codes in gameState and dispatches drawing, logic, resources and
	 * touches on it. A requested code only takes effect when Game.init sees it differ from the
	 * current one.
	 */
	public static final byte GAME_INIT = 1;
	public static final byte GAME_RUNNING = 2;
	public static final byte GAME_SONMENU = 3;
	public static final byte GAME_OVER = 4;
	public static final byte GAME_WIN = 5;
	public static final byte GAME_BACKMENU = 6;
	
	public static final byte Font_Size = 15;
	
	public static long MAP_MOVE_SPEED = 2;		//地图移动速度
	public static double CHANGE_SPEED_HEIGHT = 1000.0;
	
	public static final int BABY_D_BULLET_INIT_TIME = 800;
	public static final byte BABY_D_BULLET_MOVE_SPEED = -8;
	public static final int BABY_I_BULLET_INIT_TIME = 500;
	public static final byte BABY_I_BULLET_MOVE_SPEED = -15;
	public static final int BABY_R_BULLET_INIT_TIME = 200;
	public static final byte BABY_R_BULLET_MOVE_SPEED = -30;
	public static int BABY_L_BULLET_INIT_TIME = 2000;
	public static final int BULLET_DUAL_TIME = 5000;
	public static final byte BULLET_INIT_TIME = 60;
	public static final byte BULLET_MOVE_SPEED = -20;
	public static final int CHANGE_DIRECTION_TIME = 1000;
	public static final int FINAL_FLY_DECELERATION_TIME = 500;
	public static final int FLY_AGAIN_TIME = 1000;
	public static final int HF_1500 = 1500;
	public static final int HF_300 = 300;
	public static final int HF_3000 = 3000;
	public static final byte HF_SPEED_10 = 10;
	public static final byte HF_SPEED_5 = 5;
	public static final int HF_TIME_2000 = 2000;
	public static final int LASER_MIN_VELOCITY = 50;
	public static final int LASER_TIME = 2000;
	public static final int MONSTER_EYE_TIME = 100;
	public static long MONSTER_INIT_TIME = 50;
	public static long MONSTER_MOVE_SPEED = 7;
	public static long MONSTER_CHANGE_HEIGHT = 500;
	public static final int RESTART_TIME = 1000;
	public static final int SHOW_FLY_TIME = 3000;
	public static final int SHOW_HF_TIME = 3000;
	public static final byte USE_LASER_Y = 100;
	public static final int USE_MAGNET_TIME = 5000;
	public static int IS_NORMAL_TIME = 300;
	
	/**
	 * Sixteen x,y pairs. Tooth i reads entries 2i and 2i+1, so tooth 3 sits at (119,140).
	 */
	public static final int[] Tooth_Pos = {
		45,212,	62,179,  88,154,  119,140,
		161,140,192,154,  218,179,245,212,
		45,301,	62,337,  88,362,  119,376,
		161,376,192,362,  218,337,245,301};
	
	/**
	 * Picked by tooth number shifted right by two, so teeth 0 to 3 get the first value, teeth 4 to
	 * 7 the second, and so on.
	 */
	public static final int[] Tooth_Transform = {
		7,		//0立即翻转
		3,		//1水平任意翻转
		1,		//2垂直任意翻转
		5		//3垂直水平任意翻转
		};
	
	/**
	 * Each tooth index from 0 to 15 appears exactly once. Game paints from the last entry back to
	 * the first and tests touches from the first onward, so tooth 3 is drawn on top and wins a
	 * touch where teeth overlap.
	 */
	public static final byte[] Draw_Arr = {
		3,4,   11,12,
		2,5,   10,13,
		1,6,   9,14,
		0,   7,8,   15
	};
	
}
