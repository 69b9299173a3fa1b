/*
 * Main menu screen driven by whichChoose. In Stay it shows four buttons: the first three open the
 * Set, Help or About panels, and the last starts the game. draw and touchEvent both switch on that
 * state. The R_Soft key returns to Stay from a panel, or shows dialog 14 from Stay. The
 * constructor runs init to load images and place buttons; close releases them, so init must run
 * again before further use.
 */
package com.android.devil.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.android.ui.ClickUpButton;

public class MainMenu {
	 /**
	  * Set, Help and About equal the Stay-screen button index plus one, which touchEvent relies
	  * on.
	  */
	 public final static byte  Stay 	= 0 ; //  待机
	 public final static byte  Set 		= 1 ; //  设置
	 public final static byte  Help    	= 2 ; //  帮助
	 public final static byte  About    = 3 ; //  关于
	 public final static byte  Start    = 4; //   开始游戏

	private int whichChoose;
	
	private final int fr_size		= 70*4 ;

	public int getWhichChoose() {
		return whichChoose;
	}
	private Bitmap img_title;
	private int title_w;
	private int title_h;
	private Bitmap img_help;
	
	ClickUpButton[] cButton ;
	
	
	private ClickUpButton isMusicButton ;
	
	MainMenu(){
		this.init();
	}
	public void init() {
		
		img_title 		= ResourceManager.CreatImage(R.drawable.word5);
		title_w			= img_title.getWidth() ;
		// The title image is a vertical strip of five rows; draw uses row 0, 1 or 2 for Set, Help
		// or About.
		title_h 		= img_title.getHeight()/5;
		img_help 		= ResourceManager.getNoCahce("img/help.png");
	
		// ================按钮数组
		cButton 		= new ClickUpButton[4] ;
		
		// ======创建四个按钮
		for(int i = 0, size = cButton.length; i < size; i++){
			cButton[i] = new ClickUpButton();
			cButton[i].setImage(ResourceManager.getNoCahce("img/m_menu"+i+".png"));
			// ====按钮坐标
			cButton[i].setPos( (Constant.CW - cButton[i].getW())>>1 ,  118+i*70 );
		}
		cButton[3].setPos( (Constant.CW-cButton[3].getW()) >>1, 380 );
		
		isMusicButton = new ClickUpButton();
		
		// The music button's image matches the current Sounds.isMusic value.
		if(Sounds.isMusic){
			isMusicButton.setImage(ResourceManager.getNoCahce("img/anniu3.png"));
		}
		else{
			isMusicButton.setImage(ResourceManager.getNoCahce("img/anniu4.png"));
		}
		isMusicButton.setPos((Constant.CW - isMusicButton.getW()) >>1, 200);
		// ---------
		
		
		
	}
	public void draw(Canvas canvas) {
	
		MyCanvas.drawBkFrame(canvas);
		
		switch (whichChoose) {
		
		case Stay:
			// ===按钮
			for(int i = 0, size = cButton.length; i < size; i++){
				cButton[i].draw(canvas);
			}
			break;
			
		case Set:
			
			// TRANS_NONE falls to the no-transform case of this overload, and anchor 0 means
			// top-left.
			ImageUtil.drawRegion(canvas, img_title, 0, title_h*0, title_w, title_h, Sprite.TRANS_NONE, (Constant.CW-title_w)>>1, 115, 0);
			isMusicButton.draw(canvas);
			
			break;
			
		case Help:
			
			ImageUtil.drawRegion(canvas, img_title, 0, title_h*1, title_w, title_h, Sprite.TRANS_NONE, (Constant.CW-title_w)>>1, 115, 0);
			canvas.drawBitmap(img_help, (Constant.CW-img_help.getWidth())>>1, 200, null);
			break;
			
		case About:
			
			ImageUtil.drawRegion(canvas, img_title, 0, ( title_h*2), title_w, title_h, Sprite.TRANS_NONE, (Constant.CW-title_w)>>1, 115, 0);
			
			break;
		default:
			break;
		}
		
	}
	public void touchEvent(MotionEvent event) {
		
		
		// The soft key is handled first and returns, so the same event never also reaches the menu
		// buttons.
		if(MyCanvas.R_Soft.touchEvent(event)){
			
			if(whichChoose == Stay){
				MyCanvas.app.showDialog(14);
			}
			else{
				
				whichChoose = Stay ;

			}
			
			return ;
		}
		
		switch (whichChoose) {
		
		case Stay:
			
			// 最后一个按钮未被点击时
			if (!cButton[3].touchEvent(event)){
				// 遍历其余按钮
				for(int i = 0, size = cButton.length - 1; i< size; i++){
					
					if(cButton[i].touchEvent(event)){
						// Button 0, 1 or 2 selects Set, Help or About.
						whichChoose = i + 1;
					}
				}
			} else {
				whichChoose = Start;
				Game.setGameStateNew(Constant.GAME_RUNNING);
			}
			
			break;
			
		case Set:
			if(isMusicButton.touchEvent(event)){
				// Toggles music and swaps the image so the button shows the new setting.
				Sounds.isMusic = !Sounds.isMusic ;
				
				if(Sounds.isMusic){
					isMusicButton.setImage(ResourceManager.getNoCahce("img/anniu3.png"));
				}
				else{
					isMusicButton.setImage(ResourceManager.getNoCahce("img/anniu4.png"));
				}
			}
			break;
			
		case Help:
			
			break;
			
		case About:
			
			break;
			
		default:
			break;
		}
		
		
	}
	
	
	public void close() {
		
		for(int i = 0, size = cButton.length; i<size; i++){
			cButton[i].close();
			cButton[i] = null;
		}
		
		img_title = null ;
		
		isMusicButton.close() ;
		isMusicButton = null ;
		
	}

}
