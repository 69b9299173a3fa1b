/*
 * Runs the game as one full-screen Android activity. onCreate measures the screen, stores scale
 * factors in Constant, builds the MyCanvas view, and loads sounds, saved records and the shared
 * FlyData that the rest of the game reads through static fields. Lifecycle callbacks pause and
 * resume music and report sessions to TCAgent and GalrovelCountAgent. Numbered dialogs offer paid
 * items: confirming one stores the item's code in money_item and calls GalrovelPay.pay, and the
 * result comes back through onActivityResult into the callback from initCallback, which reads
 * money_item to unlock, credit or cancel and then persists with Record.save. Revival after death
 * runs through these dialogs, initFlyAgainDialog and the flags on flyData and Player.
 */
package com.android.devil.war;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.audio.GameMusic;
import com.android.record.Record;
import com.android.ui.ClickUpButton;
import com.garmerio.war.FlyData;
import com.garmerio.war.GameObject;
import com.garmerio.war.HelpUI;
import com.garmerio.war.MainUI;
import com.garmerio.war.Map;
import com.garmerio.war.Player;
import com.garmerio.war.PurchaseBPlayer;
import com.garmerio.war.PurchaseCoin;
import com.garmerio.war.SelectBPlayer;
import com.garmerio.war.SelectPlayer;
import com.garmerio.war.ShopButton;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.android.sdk.count.GalrovelCountAgent;
import com.galrovel.android.sdk.pay.GalrovelPay;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

import java.util.Vector;

/**
 * Dialog listeners and the payment callback read and write the static fields below, so game
 * screens see purchase results without holding a reference to the activity.
 */
public class main extends Activity {
	/**
	 * Dialog ids handed to onCreateDialog. For every paying dialog from DLG_PLAYER_2 to
	 * DLG_LIMITE_3000, the id equals the money_item code its confirm button sets. For example,
	 * DLG_GOLD_60000 is 7 and its button sets money_item to 7.
	 */
	public final static int Dlg_Test = 0;//内测弹窗
	public final static int DLG_PLAYER_2 = 1;//purchase
	public final static int DLG_PLAYER_3 = 2;
	public final static int DLG_BPLAYER_POSITION = 3;//额外宠物位
	public final static int DLG_BPLAYER = 4;//宠物精灵：随机解锁一种宠物
	public final static int DLG_GOLD_10000 = 5;
	public final static int DLG_GOLD_30000 = 6;
	public final static int DLG_GOLD_60000 = 7;
	public final static int DLG_GOLD_400000 = 8;
	public final static int DLG_GOLD_800000 = 9;
	public final static int DLG_GOLD_1800000 = 10;
	public final static int DLG_MULTIPLE_GOLD = 11;
	public final static int DLG_FLY_AGAIN_RUN = 12;
	public final static int DLG_LIMITE_3000 = 13;
	public final static int DLG_EXIT = 14;
	public final static int DLG_FLY_AGAIN_TEST = 20;//试玩 (非正版) 复活
	/**
	 * Code of the purchase in flight, from 1 to 13. It is set just before GalrovelPay.pay and
	 * switched on by the callback. It holds a single value, so the callback acts on the most
	 * recently confirmed item.
	 */
	public static int money_item;
	public final static int Dlg_BackToMenu = 21;//返回主界面
	
	/**
	 * Shown in the Dlg_Test message, clamped so a negative count displays as 0. A negative value
	 * also makes that dialog's confirm button end the app.
	 */
	public static int leftTestTime = 100;
	
	public static Context activity;
	/**
	 * Shared game state created in onCreate and used by dialogs, the payment callback and
	 * lifecycle methods. onPause and onResume read it, so it must exist before they run.
	 */
	public static FlyData flyData;
	private AudioManager audioManager;
	/**
	 * Created in onCreate only after flyData.initBullet has run.
	 */
	public static Map map;
	MyCanvas mc;
	
	//支付请求
	public static final int REQUEST_CODE_PAY = 0;
	/**
	 * Built by initCallback at the top of onCreate, so it exists before any dialog can start a
	 * payment. onActivityResult also passes it to the SDK so results reach the same handler.
	 */
	public GalrovelPayCallback callback;
		
	@Override
    protected void onPause() {
		super.onPause();
        // When a pause UI exists, pausing is delegated to it. Otherwise only the background player
        // is paused, and only when music is enabled and a player exists.
        if (MyCanvas.pauseUI != null) {
            MyCanvas.pauseUI.pause();
        } else
        	if( flyData.isMusic ) {
        		if( GameMusic.mediaPlayer != null ) {
        			GameMusic.mediaPlayer.pause();
        		} 
        	}
        
        System.out.println("On Pause !!!!");
		TCAgent.onPause(this);
		
    }

	@Override
    protected void onResume() {
		super.onResume();
    	
        // Music restarts only when no pause UI exists and music is enabled. isUIMusic is set only
        // when there was a player to start.
        if( MyCanvas.pauseUI == null && flyData.isMusic ) {
            if( GameMusic.mediaPlayer != null ) {
            	GameMusic.mediaPlayer.start();
            	flyData.isUIMusic = true;
        	}
        }
        System.out.println("On Resume !!!!");
        TCAgent.onResume(this);
    }
   
    @Override
    protected void onStart() {
    	super.onStart();
    	System.out.println("On Start !!!!");
		// The session opened here is closed in onStop; both use the application context.
		GalrovelCountAgent.onStartSession(getApplicationContext());
	}
    
    @Override
    protected void onStop() {
    	super.onStop();
    	System.out.println("On Stop !!!!");
    	GalrovelCountAgent.onEndSession(getApplicationContext());
	}
	
    @Override
    protected void onRestart() {
    	System.out.println("On Restart !!!!");
		super.onRestart();
	}
	
    @Override
    protected void onDestroy() {
    	// Dialog handlers also call this directly to quit the game. finish closes the activity and
    	// System.exit(0) ends the process.
    	finish();
    	System.exit(0);
    	super.onDestroy();
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
   
    	//支付初始化
    	initCallback();
    	
    	// Initialised here because onResume, onPause and the events below all go through TCAgent.
    	// Uncaught exceptions are reported through it too.
    	TCAgent.init(this);
    	TCAgent.setReportUncaughtExceptions(true); 
 
		
		// mc is null on a fresh instance, so this setup runs once per instance. The title feature
		// is requested here because requestWindowFeature must come before setContentView.
		if( mc == null ) {
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
		    getWindow().setFlags(   
		               WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		    DisplayMetrics dm = new DisplayMetrics();   
		    getWindowManager().getDefaultDisplay().getMetrics(dm);   
		     
		    // Raw pixel size of the default display. The values below are derived from it.
		    Constant.CW = dm.widthPixels;  
		    Constant.CH = dm.heightPixels;
		                        
		    // Scale factors against a 320x480 layout. For example, a 480x800 screen gives SPEED_X
		    // 1.5 and SPEED_Y 800/480 ≈ 1.667.
		    Constant.SPEED_X = Constant.CW/320f;
		    Constant.SPEED_Y = Constant.CH/480f;

		    // Must run before getNoCahce, which the next line uses to read the map image.
		    ResourceManager.init(this);
		    // Ratio of screen width to the map image width. For example, a 720-pixel screen with a
		    // 320-pixel-wide map_1.png gives SIZE 2.25.
		    Constant.SIZE = 1f * Constant.CW / ResourceManager.getNoCahce( "img/map_1.png" ).getWidth();
		    
		    // The canvas takes focus and touch focus so key and touch events reach it. It becomes
		    // the whole content view.
		    mc = new MyCanvas(this);
			mc.requestFocus();
			mc.setFocusableInTouchMode(true);
	
			setContentView(mc);
		
			// Sound and saved-record loading follow, and the firstInit check runs after
			// Record.load.
			flyData = new FlyData();
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						
			Sounds.load();
			Record.load();
			// On a first start the help screen is shown instead of the main menu.
			if( flyData.firstInit ) {
				MainUI.isMainUI = false;
				HelpUI.isHelpUI = true;
			}
			
			flyData.initBullet();
			map = new Map();
		}
		
		System.out.println("On Create !!!!");
		// Sent on every onCreate, even when the setup block was skipped.
		TCAgent.onEvent(this, "0", "用户登录");
	}
   

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back returns false without calling super, so the default back handling in onKeyDown is
        // not run for this key.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {

        	ret = false;
        } else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
            // Volume keys adjust the music stream and show the system volume bar. They return
            // true, so the event is consumed.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            System.out.println("SOUND_DOWN");
        } else if( keyCode == KeyEvent.KEYCODE_VOLUME_UP ) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            System.out.println("SOUND_UP");
        } else if( keyCode == KeyEvent.KEYCODE_MENU ) {
        	// Menu pauses through the pause UI when it exists; otherwise it calls Sounds.pause.
        	if( MyCanvas.pauseUI != null ) {
                MyCanvas.pauseUI.pause();
            } else {
            	Sounds.pause();
        	}
        	
        } else {
            // All other keys fall back to the default Activity handling.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
    
    /**
     * Static so game code can call it without the activity. It needs MyCanvas.app to be set, and
     * it hands the URL from R.string.url to whatever app handles VIEW for it.
     */
    public static void conectNet() {
    	Log.v("URLConnection====", "==========");
    	String url = MyCanvas.app.getString( R.string.url );
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent("android.intent.action.VIEW", uri);
    	MyCanvas.app.startActivity(intent);
    	Log.v("URLConnection====", "==========ok");
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
    	
    	AlertDialog mAlertDialog = null;
        // One builder serves all cases except Dlg_Test; each case uses it for exactly one dialog.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
    	
        switch (id) {
        case Dlg_Test://内测
        	// setCancelable(false) means the back key cannot dismiss this dialog. The only ways
        	// out are its button or the search-key handler.
        	mAlertDialog = (new AlertDialog.Builder(this)).setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
		          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		              // The search key quits the app. Returning false leaves other keys to the
		              // dialog's normal handling.
		              if(keyCode == KeyEvent.KEYCODE_SEARCH){
		            	 onDestroy();
		              }
		              return false;
		          }}).setMessage("Notice:Test Version,Times Remaining to Play:" + ((leftTestTime>=0)?leftTestTime:0 )).setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int whichButton) {
                    		Log.v("==============", "leftTestTime=========" + leftTestTime);
                    		// Confirming only quits once the test count has gone negative;
                    		// otherwise the dialog just closes.
                    		if( leftTestTime < 0 ) {
		                		onDestroy();
	                		} 
                    }}).create();
        	
        	break;
        case DLG_PLAYER_2:
        	// Every paying dialog follows this pattern. Confirm sets money_item to the item's code
        	// and then calls GalrovelPay.pay with that item's product id. The result arrives later
        	// in the callback, and cancel does nothing.
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_player_2).setMessage(R.string.info_player_2).
				setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						money_item = 1;
						GalrovelPay.pay(main.this, "galrovel00900100402", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	// Taps outside the dialog do not close it; the back key still can.
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_PLAYER_3://圣天使
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_player_3).setMessage(R.string.info_player_3).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 2;
					GalrovelPay.pay(main.this, "galrovel00900100502", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_BPLAYER_POSITION:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_bplayer_position).setMessage(R.string.info_bplayer_position).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 3;
					GalrovelPay.pay(main.this, "galrovel00900100302", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_BPLAYER:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_bplayer).setMessage(R.string.info_bplayer).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 4;
					GalrovelPay.pay(main.this, "galrovel00900100202", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_10000://购买金币
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_10000).setMessage(R.string.info_coin_10000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 5;
					GalrovelPay.pay(main.this, "galrovel00900100703", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_30000:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_30000).setMessage(R.string.info_coin_30000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 6;
					GalrovelPay.pay(main.this, "galrovel00900100803", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_60000:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_60000).setMessage(R.string.info_coin_60000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 7;
					GalrovelPay.pay(main.this, "galrovel00900100903", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_400000:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_400000).setMessage(R.string.info_coin_400000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 8;
					GalrovelPay.pay(main.this, "galrovel00900101103", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_800000:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_800000).setMessage(R.string.info_coin_800000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 9;
					GalrovelPay.pay(main.this, "galrovel00900101203", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_GOLD_1800000:
        	mAlertDialog = mBuilder.setTitle(R.string.purchase_coin_1800000).setMessage(R.string.info_coin_1800000).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 10;
					GalrovelPay.pay(main.this, "galrovel00900101303", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_MULTIPLE_GOLD:
        	mAlertDialog = mBuilder.setTitle(R.string.multiple_gold).setMessage(R.string.info_multiple_gold).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 11;
					GalrovelPay.pay(main.this, "galrovel00900100602", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        // Paid revive offer. Declining or a failed payment both end the revive chance.
        case DLG_FLY_AGAIN_RUN://复活
        	mAlertDialog = mBuilder.setTitle(R.string.fly_again_run).setMessage(R.string.info_fly_again_run).
        	setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 12;
					GalrovelPay.pay(main.this, "galrovel00900100102", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
			    	// Declining clears the pending revive, marks it as cancelled, and records the
			    	// current time in init_fly_time.
			    	flyData.dead_fly_again = false;//不复活
			    	flyData.cancelFlyAgain = true;
			    	flyData.init_fly_time = System.currentTimeMillis();
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        // Revive offer for the test build. Confirm starts no payment; it plays the button sound
        // and sets PurchaseCoin.isCoin instead.
        case DLG_FLY_AGAIN_TEST://复活 （非正版）
    		mAlertDialog = mBuilder.setTitle(R.string.fly_again_run).setMessage(R.string.info_fly_again_run_test).
        		setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				Sounds.uiButton();
    				PurchaseCoin.isCoin = true;
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					flyData.dead_fly_again = false;//不复活
			    	flyData.cancelFlyAgain = true;
			    	flyData.init_fly_time = System.currentTimeMillis();   
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_LIMITE_3000:
        	mAlertDialog = mBuilder.setTitle(R.string.limite_3000).setMessage(R.string.info_limite_3000).
        	setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					money_item = 13;
					GalrovelPay.pay(main.this, "galrovel00900101001", REQUEST_CODE_PAY, callback);
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Declining the limit purchase sets cancel_limite_3000. When no main UI
					// exists, it also moves the canvas to state 5.
					flyData.cancel_limite_3000 = true;
					
					if( MyCanvas.mainUI == null ) {
						MyCanvas.setStateNew( (byte) 5 );
					}
				}}).create();	    		
          	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        case DLG_EXIT:
        	mAlertDialog = mBuilder.setTitle(R.string.exit_game).
			setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Confirming exit ends the process through onDestroy.
					onDestroy();
				}}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}}).create();
        	mAlertDialog.setCanceledOnTouchOutside(false);
        	break;
        default:
        	// Unknown ids yield no dialog.
        	mAlertDialog = null;
        	break;
        }
        return mAlertDialog;
    }

    /**
     * Revive paid with in-game gold instead of money. A new dialog is built and shown on every
     * call rather than being managed by id.
     */
    public void initFlyAgainDialog() {
    	AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
    	
    	mBuilder.setTitle(R.string.fly_again_run);
    	mBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			Sounds.flyAgain();   			
    			flyData.dead_fly_again = false;
    			Player.isDead = false;
    			Player.isFlyAgain = true;
    			// Reviving costs 3000 gold. For example, a balance of 5000 becomes 2000.
    			flyData.total_gold -= 3000;
    	    }
    	    
    	});
    	
    	mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// Declining has the same effect as declining DLG_FLY_AGAIN_RUN.
    			flyData.dead_fly_again = false;//不复活
    			flyData.cancelFlyAgain = true;
    			flyData.init_fly_time = System.currentTimeMillis();
    	    }
    	    
    	});
    	
        LayoutInflater inflater = LayoutInflater.from(this);
        // A custom view from alert_dialog_layout supplies the body, in place of a text message.
        View myView = inflater.inflate(R.layout.alert_dialog_layout, null);
        
        mBuilder.setView(myView);
		AlertDialog mAlertDialog = mBuilder.create();
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
    }
    
    private void initCallback(){
    	// Handles every payment result; the SDK calls it with the callback passed to
    	// GalrovelPay.pay and setupOnActivityResultForPay. resultCode 0 is failure, 1 success and
    	// 2 cancel, matching the toasts. money_item picks the item, and message is logged
    	// afterwards.
    	callback = new GalrovelPayCallback() {
			@Override
			public void callback(int resultCode, String message) {
				switch(resultCode){
				// Failure undoes only state that opening a purchase changed. Gold items close the
				// coin purchase and decline the revive when in game, code 12 declines the revive,
				// code 13 repeats the limit dialog's cancel. Other items need no undo.
				case 0:
					Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
					switch( money_item ) {
					case 5://10000 金币
						// A non-null player means the coin purchase was opened from a death
						// screen, so the pending revive is declined. Outside a game nothing needs
						// undoing.
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
			        		flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 6://30000 金币
						if( MyCanvas.player != null ) {		
							PurchaseCoin.isCoin = false;
			        		flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 7://60000 金币
						if( MyCanvas.player != null ) {		
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 8://400000 金币
						if( MyCanvas.player != null ) {			
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 9://800000 金币
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 10://1800000 金币
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 12:
						flyData.dead_fly_again = false;//不复活
		    			flyData.cancelFlyAgain = true;
		    			flyData.init_fly_time = System.currentTimeMillis();
						break;
					case 13:
						flyData.cancel_limite_3000 = true;
						if( MyCanvas.mainUI == null ) {
							MyCanvas.setStateNew( (byte) 5 );
						}
						break;
					default:
						break;
					}
					break;
				case 1:
					// Success applies the purchased effect for money_item. Persistent unlocks and
					// gold changes end with Record.save so the new state is saved; code 12 does
					// not call it.
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					switch( money_item ) {
					case 1://黑暗天使
						// Unlocks player 2 and rebuilds its bullet preview. The shared bullet_Objs
						// list is cleared and refilled for type 2, merged into one bitmap, and
						// then scaled.
						Sounds.buyMoney();
						flyData.player_2 = true;
						
						SelectPlayer.bullet_Objs.clear();
						MyCanvas.selectPlayer.initBulletVector( 2 );
						MyCanvas.selectPlayer.img_bullet_2 = ImageUtil.mergeBitmap(flyData.img_base, SelectPlayer.bullet_Objs,
								MyCanvas.selectPlayer.obj_w, MyCanvas.selectPlayer.obj_h, MyCanvas.selectPlayer.top_y );
						MyCanvas.selectPlayer.img_bullet_2 = flyData.scaleImgBullet( MyCanvas.selectPlayer.img_bullet_2 );
						// The select button is created only if it does not exist yet. It goes 10
						// pixels below player 1's button; for example, y=100 and height 60 give
						// y=170.
						if( MyCanvas.selectPlayer.cButton_player2 == null ) {
							Bitmap img = ResourceManager.getNoCahce( "img/purchase_player_2_2.png" );
							MyCanvas.selectPlayer.cButton_player2 = new ClickUpButton(  );
							MyCanvas.selectPlayer.cButton_player2.setImage( img );
							MyCanvas.selectPlayer.cButton_player2.setPos( MyCanvas.selectPlayer.side_x, 
									                                      MyCanvas.selectPlayer.cButton_player1.y + MyCanvas.selectPlayer.cButton_player1.getH() + 10  );
						}
						
						// The locked image and the purchase button are released and nulled, so the
						// select screen no longer shows the locked state.
						MyCanvas.selectPlayer.img_player2.recycle();
						MyCanvas.selectPlayer.img_player2 = null;
						MyCanvas.selectPlayer.cButton_purchase_2.close();
						MyCanvas.selectPlayer.cButton_purchase_2 = null;
						Record.save();
						
						TCAgent.onEvent(MyCanvas.app, "1 - 黑暗天使", "黑暗天使");
						break;
					case 2://圣天使
						Sounds.buyMoney();
						flyData.player_3 = true;
						
						// Same flow as player 2, using type 3 and the player 3 fields.
						SelectPlayer.bullet_Objs.clear();
						MyCanvas.selectPlayer.initBulletVector( 3 );
						MyCanvas.selectPlayer.img_bullet_3 = ImageUtil.mergeBitmap(flyData.img_base, SelectPlayer.bullet_Objs,
								MyCanvas.selectPlayer.obj_w, MyCanvas.selectPlayer.obj_h, MyCanvas.selectPlayer.top_y);
						MyCanvas.selectPlayer.img_bullet_3 = flyData.scaleImgBullet( MyCanvas.selectPlayer.img_bullet_3 );
						if( MyCanvas.selectPlayer.cButton_player3 == null ) {
							Bitmap img = ResourceManager.getNoCahce( "img/purchase_player_3_2.png" );
							MyCanvas.selectPlayer.cButton_player3 = new ClickUpButton(  );
							MyCanvas.selectPlayer.cButton_player3.setImage( img );
							// Two rows below player 1: y plus twice (height + 10). For example,
							// y=100 and height 60 give 100 + 140 = 240.
							MyCanvas.selectPlayer.cButton_player3.setPos( MyCanvas.selectPlayer.side_x, 
									                                      MyCanvas.selectPlayer.cButton_player1.y + ( ( MyCanvas.selectPlayer.cButton_player1.getH() + 10  ) << 1 ) );
						}	
						
						MyCanvas.selectPlayer.img_player3.recycle();
						MyCanvas.selectPlayer.img_player3 = null;
						MyCanvas.selectPlayer.cButton_purchase_3.close();
						MyCanvas.selectPlayer.cButton_purchase_3 = null;
						
						Record.save();
						
						TCAgent.onEvent(MyCanvas.app, "2 - 圣天使", "圣天使");
						break;
					case 3://额外宠物位
						Sounds.buyMoney();
						// Unlocks the second pet slot. The slot button image is refreshed only if
						// the player-info screen exists.
						flyData.hasBpPosition_2 = true;
						if( MyCanvas.playerInfo != null ) {
							MyCanvas.playerInfo.cButton_bp_2.setImage( MyCanvas.playerInfo.img_bp_position ); 
						}
						
						Record.save();
						
						TCAgent.onEvent(MyCanvas.app, "3 - 额外宠物携带", "额外宠物携带");
						break;
					case 4://宠物精灵
						Sounds.buyMoney();
						
						// The first pet bought clears noneBPlayer and frees the info image shown
						// while no pet was owned.
						if( flyData.noneBPlayer ) {
							flyData.noneBPlayer = false;
							MyCanvas.selectBplayer.img_info_bp.recycle();
							MyCanvas.selectBplayer.img_info_bp = null;
						}
						
						// Candidate pet types 1 to 4. Owned types are then removed, and one of the
						// rest is picked at random.
						Vector<Integer> all_bplayers = new Vector<Integer>();
						int i;
						for( i = 0; i < 4; i++ ) {
							all_bplayers.add( i + 1 );
						}
						
						// drop the pets that are already owned
						for( i = 1; i <= 4; i++ ) {
							// j runs backwards so removing an element does not shift entries still
							// to be checked. has_all_bplayers.get(i) is compared with each
							// candidate to find owned types.
							for( int j = all_bplayers.size() - 1; j >= 0; j-- ) {
								if( flyData.has_all_bplayers.get( i ) == all_bplayers.get( j ) ) {
									all_bplayers.remove( j );
								}
							}
						}
						
						// For example, owning types 2 and 4 leaves [1, 3]. An index of 1 from
						// Rand.getRndInt picks type 3.
						int index = Rand.getRndInt(  all_bplayers.size() );
						int bp_type = all_bplayers.get( index );
						
						switch( bp_type ) {
						case 1:
							// The owned map stores each type keyed by itself. Values outside 1 to
							// 4 are not stored.
							flyData.has_all_bplayers.put( bp_type, bp_type );
							break;
						case 2:
							flyData.has_all_bplayers.put( bp_type, bp_type );
							break;
						case 3:
							flyData.has_all_bplayers.put( bp_type, bp_type );
							break;
						case 4:
							flyData.has_all_bplayers.put( bp_type, bp_type );
							break;
						default:
							break;
						}
						
						
						// A single candidate left before the pick means this purchase took the
						// last pet, so all pets are now owned.
						if(all_bplayers.size() == 1) {
							flyData.hasAllBPlayer = true;
							if( MyCanvas.shopButton != null ) {
								short gapLoc = 4;
								ShopButton item_bplayer = ShopButton.item_buttons.get(10);
								item_bplayer.img_all_bplayer = ResourceManager.getNoCahce("img/item_button12.png");
								// Shop item 10 moves to the third column and row of a grid with
								// 4-pixel gaps. For example, a 60x60 image is placed 128 pixels
								// right of and below the shop origin.
								item_bplayer.x = MyCanvas.shopButton.side_x + ( ( item_bplayer.img_all_bplayer.getWidth() + gapLoc) << 1 );
								item_bplayer.y = MyCanvas.shopButton.side_y + ( ( item_bplayer.img_all_bplayer.getHeight()+ gapLoc ) << 1 );
								
								// Its purchase button is closed and nulled so that item can no
								// longer be bought.
								item_bplayer.cButton_item.close();
								item_bplayer.cButton_item = null;
							}
									
						}
						
						Record.save();
						
						// Tells PurchaseBPlayer which pet was won and flags the purchase result
						// for display.
						PurchaseBPlayer.index = bp_type;
						PurchaseBPlayer.isPurchaseBP = true;
						
						Bitmap base_bp = ResourceManager.getNoCahce("img/base_bplayer_" + bp_type + ".png");
						GameObject obj = new GameObject();
						obj.img = base_bp;
						Bitmap img = ResourceManager.getNoCahce("img/select_bplayer_" + bp_type + ".png");
						ClickUpButton cButton_bp = new ClickUpButton();
						cButton_bp.setImage( img );
						// Registers the new pet's base image and select button under its type, so
						// the pet-select screen can list it.
						SelectBPlayer.base_bps.put( bp_type, obj );
						SelectBPlayer.select_bps.put( bp_type, cButton_bp );
						SelectBPlayer.select_bps_type.put( bp_type, bp_type );
						
						TCAgent.onEvent(MyCanvas.app, "4 - 宠物精灵", "宠物精灵");
						break;
					case 5://10000 金币
						// Credits the bought gold. When the purchase came from a death screen,
						// 3000 of it is spent at once to revive. For example, a balance of 500
						// becomes 10500 and then 7500.
						Sounds.purchaseCoin();
						flyData.total_gold += 10000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "5 - 10000游戏币", "10000游戏币");
						break;
					case 6://30000 金币
						Sounds.purchaseCoin();
						flyData.total_gold += 30000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "6 - 30000游戏币", "30000游戏币");
						break;
					case 7://60000 金币
						Sounds.purchaseCoin();
						flyData.total_gold += 60000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "7 - 60000游戏币", "60000游戏币");
						break;
					case 8://400000 金币
						Sounds.purchaseCoin();
						flyData.total_gold += 400000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "8 - 400000游戏币", "400000游戏币");
						break;
					case 9://800000 金币
						Sounds.purchaseCoin();
						flyData.total_gold += 800000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "9 - 800000游戏币", "800000游戏币");
						break;
					case 10://1800000 金币
						Sounds.purchaseCoin();
						flyData.total_gold += 1800000L;
						PurchaseCoin.isCoin = false;
						if( MyCanvas.player != null ) {
			        		flyData.total_gold -= 3000L;		
			        		Sounds.flyAgain();   		
			        		flyData.dead_fly_again = false;
			        		Player.isDead = false;
			    			Player.isFlyAgain = true;
						}
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "10 - 1800000游戏币", "1800000游戏币");
						break;
					case 11://升级金币翻倍
						Sounds.buyMoney();
						// Gold multiplier steps 1 → 2, then rises by 2 each purchase: 2, 4, 6, 8,
						// 10.
						if( flyData.gold_multiple == 1 ) {
							flyData.gold_multiple++;
						} else {
							flyData.gold_multiple += 2;
						}
						
						if( MyCanvas.shopButton != null ) {
							// At 10 the shop's item 8 is swapped for its maxed image, moved down
							// two rows, and its buy button is removed. This only happens while the
							// shop exists.
							if( flyData.gold_multiple == 10 ) {
								short gapLoc = 4;
								ShopButton item_double_gold = ShopButton.item_buttons.get(8);
								item_double_gold.img_ten_multiple_gold = ResourceManager.getNoCahce("img/item_button13.png");
								item_double_gold.x = MyCanvas.shopButton.side_x;
								item_double_gold.y = MyCanvas.shopButton.side_y + ( ( item_double_gold.img_ten_multiple_gold.getHeight()+gapLoc ) << 1 );
								
								item_double_gold.cButton_item.close();
								item_double_gold.cButton_item = null;
							}
						}
						
						Record.save();
						TCAgent.onEvent(MyCanvas.app, "11 - 升级金币翻倍", "升级金币翻倍");
						break;
					case 12://复活
						// A paid revive clears the dead state and sets Player.isFlyAgain; it
						// spends no gold.
						Sounds.flyAgain();   		
		        		flyData.dead_fly_again = false;
		        		Player.isDead = false;
		        		Player.isFlyAgain = true;
		        		
						TCAgent.onEvent(MyCanvas.app, "12 - 复活", "复活");
						break;
					case 13://正版激活
						Sounds.buyMoney();
						
						// The full-version unlock gives control back to the pause UI, clears the
						// cancel flag, sets limite_3000 and adds 20000 gold.
						if( MyCanvas.pauseUI != null ) {
							MyCanvas.pauseUI.notControl = false;
						}
						
						flyData.cancel_limite_3000 = false;
						flyData.limite_3000 = true;
						flyData.total_gold+= 20000L;
						Record.save();
						
						TCAgent.onEvent(MyCanvas.app, "13 - 正版激活", "正版激活");
						break;
					default:
						break;
					}
					break;
				case 2:
					// Cancel handling is identical to the failure branch.
					Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
					switch( money_item ) {
					case 5://10000 金币
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
			        		flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 6://30000 金币
						if( MyCanvas.player != null ) {		
							PurchaseCoin.isCoin = false;
			        		flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 7://60000 金币
						if( MyCanvas.player != null ) {		
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 8://400000 金币
						if( MyCanvas.player != null ) {			
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 9://800000 金币
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 10://1800000 金币
						if( MyCanvas.player != null ) {
							PurchaseCoin.isCoin = false;
							flyData.dead_fly_again = false;//不复活
			    	    	flyData.cancelFlyAgain = true;
			    	    	flyData.init_fly_time = System.currentTimeMillis();
						}
						break;
					case 12:
						flyData.dead_fly_again = false;//不复活
		    			flyData.cancelFlyAgain = true;
		    			flyData.init_fly_time = System.currentTimeMillis();
						break;
					case 13:
						flyData.cancel_limite_3000 = true;
						if( MyCanvas.mainUI == null ) {
							MyCanvas.setStateNew( (byte) 5 );
						}
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				Log.v("pay_result", message);
			}
		};
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GalrovelPay.setupOnActivityResultForPay(this, requestCode, REQUEST_CODE_PAY, resultCode, data, callback);
	}
}
