/*
 * Builds a centred preview of the bullet pattern for a chosen level and player type. initBullet
 * reads the level's entry from action.json and loads one image per character of bullet_type. It
 * places the images in mirrored pairs around the middle and computes the bounding box in top_y,
 * obj_w and obj_h. ImageUtil.mergeBitmap then combines them with a base image into img, which
 * paint draws together with the level number and four buttons. After changing ptype or level,
 * callers use refresh, which clears the list before rebuilding.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.ResourceManager;
import com.android.ui.ClickUpButton;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test{

	private Bitmap img,img_num,img_base;
	public ClickUpButton cButton_sub_level,cButton_plus_level,cButton_sub_ptype,cButton_plus_ptype;
	
	public int ptype,level;
	public float top_y;
	private float x,y;
	public int obj_w,obj_h;
	public Vector<GameObject> bullet_Objs=new Vector<GameObject>();

	public Test(){
		init();
	}

	/**
	 * ptype and level start at 1 here, before the first layout is built from them.
	 */
	public void init() {
		img_num=ResourceManager.getNoCahce("img/num.png");
		img_base=ResourceManager.getNoCahce("img/300.png");
		ptype=1;
		level=1;
		initBullet();
		img=ImageUtil.mergeBitmap(img_base,bullet_Objs,obj_w,obj_h,top_y);
		if(cButton_sub_level==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/item_button3.png");
			cButton_sub_level=new ClickUpButton();
			cButton_sub_level.setImage(img_temp);
			cButton_sub_level.setPos((Constant.CW>>1)-cButton_sub_level.getW()-4, Constant.CH-cButton_sub_level.getH()-4);
		}
		if(cButton_plus_level==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/item_button2.png");
			cButton_plus_level=new ClickUpButton();
			cButton_plus_level.setImage(img_temp);
			cButton_plus_level.setPos((Constant.CW>>1)+4, Constant.CH-cButton_plus_level.getH()-4);
		}
		if(cButton_sub_ptype==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/music_button.png");
			cButton_sub_ptype=new ClickUpButton();
			cButton_sub_ptype.setImage(img_temp);
			cButton_sub_ptype.setPos((Constant.CW>>1)-cButton_sub_ptype.getW()-4, Constant.CH-cButton_sub_level.getH()-cButton_sub_ptype.getH()-8);
		}
		if(cButton_plus_ptype==null){
			Bitmap img_temp=ResourceManager.getNoCahce("img/sound_button.png");
			cButton_plus_ptype=new ClickUpButton();
			cButton_plus_ptype.setImage(img_temp);
			cButton_plus_ptype.setPos((Constant.CW>>1)+4, Constant.CH-cButton_plus_level.getH()-cButton_plus_ptype.getH()-8);
		}
		x=(Constant.CW>>1)-(img.getWidth()>>1);
		y=(Constant.CH>>1)-(img.getHeight()>>1);
	}
	
	/**
	 * Positions are fractions of each image's size, accumulated outward from the middle; the
	 * layout expects at least one bullet, since the bounding-box code below calls get on the list.
	 */
	public void initBullet(){//x,y都是针对原始图片的百分比，并且是相对于中间图片的
		//读取json
		String bullet_json=ResourceManager.readFromAssets("game/action.json");
		try {
			JSONArray bullet_array=new JSONArray(bullet_json);
			if(bullet_array.length()>0){
				// level is 1-based, so level 1 reads array element 0.
				JSONObject obj=bullet_array.getJSONObject(level-1);
				String bullet_type=obj.getString("bullet_type");
				int size=bullet_type.length();
				//加载子弹
				for(int i=0;i<size;i++){
					StringBuffer sb=new StringBuffer();
					sb.append("img/bullet_");
					sb.append(ptype);
					sb.append("_");
					sb.append(bullet_type.charAt(i));
					sb.append(".png");
					String img_name=sb.toString();
					GameObject game_object=new GameObject();
					game_object.img=ResourceManager.getNoCahce(img_name);
					bullet_Objs.add(game_object);
				}
				int axis_count=size>>1;
				float max_w,temp_x=0,temp_y=0,axis_x,axis_y;
				// With an odd count, the middle image is anchored at half its own width with y 0,
				// and pairs sit at axis_count-i and axis_count+i. For example, a 20 px middle
				// image gives temp_x=10; then with axis_x=0.5, axis_y=0.2 and a 20x40 left image,
				// l.x=20, l.y=8, r.x=0, and the anchor moves to (20, 8).
				if(size%2!=0){//奇数
					GameObject c_obj=bullet_Objs.get(axis_count);
					max_w=c_obj.img.getWidth();
					temp_x=max_w/2;
					c_obj.x=temp_x;
					c_obj.y=temp_y;
					for(int i=1;i<=axis_count;i++){//循环几次取决于中间位置
						axis_x=Float.valueOf(obj.getString("bullet_x"+i));//其实是左边的位置的x，y(即中点)
						axis_y=Float.valueOf(obj.getString("bullet_y"+i));//根据百分比找到的中点
						//设置左边的坐标
						GameObject l_obj=bullet_Objs.get(axis_count-i);
						l_obj.x=(l_obj.img.getWidth()*axis_x)+temp_x;
						l_obj.y=(l_obj.img.getHeight()*axis_y)+temp_y;
						//设置右边的坐标
						GameObject r_obj=bullet_Objs.get(axis_count+i);
						r_obj.x=temp_x-(1.0f-axis_x)*r_obj.img.getWidth();//axis_x是当前中点对应左面图片的中点
						r_obj.y=(r_obj.img.getHeight()*axis_y)+temp_y;
						//设置下一次中点
						temp_x+=l_obj.img.getWidth()*axis_x;
						temp_y+=l_obj.img.getHeight()*axis_y;
					}
				}else{//偶数
					// With an even count there is no middle image: the anchor starts at (0, 0) and
					// pairs sit at axis_count-i and axis_count+i-1, so a count of 2 pairs index 0
					// with index 1.
					for(int i=1;i<=axis_count;i++){//循环几次取决于中间位置
						//x,y是表示小图片对应来相对位置的百分比(其实是左边的位置，因为偶数没有中点的说法)
						axis_x=Float.valueOf(obj.getString("bullet_x"+i));
						axis_y=Float.valueOf(obj.getString("bullet_y"+i));//根据百分比找到的中点
						//设置左边的坐标
						GameObject l_obj=bullet_Objs.get(axis_count-i);
						l_obj.x=(l_obj.img.getWidth()*axis_x)+temp_x;
						l_obj.y=(l_obj.img.getHeight()*axis_y)+temp_y;
						//设置右边的坐标
						GameObject r_obj=bullet_Objs.get(axis_count+i-1);
						r_obj.x=temp_x-(1.0f-axis_x)*r_obj.img.getWidth();//axis_x是当前中点对应左面图片的中点
						r_obj.y=(r_obj.img.getHeight()*axis_y)+temp_y;
						//设置下一次中点
						temp_x+=l_obj.img.getWidth()*axis_x;
						temp_y+=l_obj.img.getHeight()*axis_y;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//top_y
		int size=bullet_Objs.size();
		// Starts from the object at axis_count, the middle one or, with an even count, the first
		// right-hand one, then scans only the indices below it for the lowest top and the highest
		// bottom.
		int axis_count=size>>1;
		GameObject c_obj=bullet_Objs.get(axis_count);
		top_y=c_obj.y;
		float max_h=c_obj.y+c_obj.img.getHeight();
		if(size%2!=0){
			for(int i=1;i<=axis_count;i++){
				if(top_y>bullet_Objs.get(axis_count-i).y){
					top_y=bullet_Objs.get(axis_count-i).y;
				}
				if(max_h<(bullet_Objs.get(axis_count-i).y+bullet_Objs.get(axis_count-i).img.getHeight())){
					max_h=bullet_Objs.get(axis_count-i).y+bullet_Objs.get(axis_count-i).img.getHeight();
				}
			}
		}else{
			for(int i=1;i<=axis_count;i++){
				if(top_y>bullet_Objs.get(axis_count-i).y){
					top_y=bullet_Objs.get(axis_count-i).y;
				}
				if(max_h<(bullet_Objs.get(axis_count-i).y+bullet_Objs.get(axis_count-i).img.getHeight())){
					max_h=bullet_Objs.get(axis_count-i).y+bullet_Objs.get(axis_count-i).img.getHeight();
				}
			}
		}
		//得到w,h
		GameObject l_obj=bullet_Objs.get(0);
		GameObject r_obj=bullet_Objs.get(size-1);
		// One image spans just its own width; otherwise the width is taken from the outermost left
		// and right positions plus the right image's width.
		if(size==1){
			obj_w=r_obj.img.getWidth();
		}else{
			obj_w=(int)(l_obj.x+r_obj.x+r_obj.img.getWidth());
		}
		obj_h=(int)(max_h-top_y);
	}
	
	/**
	 * The list is cleared first because initBullet only appends; the merged image and its centred
	 * position are then rebuilt from the new box.
	 */
	public void refresh(){
		bullet_Objs.clear();
		initBullet();
		img=ImageUtil.mergeBitmap(img_base,bullet_Objs,obj_w,obj_h,top_y);
		x=(Constant.CW>>1)-(img.getWidth()>>1);
		y=(Constant.CH>>1)-(img.getHeight()>>1);
	}

	public void paint(Canvas g) {
		g.drawBitmap(img, x, y, null);
		ImageUtil.drawNumChar(g, img_num, level+"", null, Constant.CW-4, 4, 255, false, true);
		cButton_sub_level.draw(g);
		cButton_plus_level.draw(g);
		cButton_sub_ptype.draw(g);
		cButton_plus_ptype.draw(g);
	}
	
	
}
