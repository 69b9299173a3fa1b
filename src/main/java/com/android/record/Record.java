/*
 * Saves the game's progress and settings to one private SharedPreferences file and restores them.
 * save copies the fields of the shared static main.flyData, plus main.leftTestTime, into an editor
 * and commits them together. load reads each key back into the same fields and uses a default for
 * any key that is absent. Both methods must use the same keys and value types. save reads map
 * indices 1 to 3 and 1 to 4, which load fills.
 */
package com.android.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.android.devil.war.MyCanvas;
import com.android.devil.war.main;
import com.garmerio.war.BPLV;

public class Record {

	/**
	 * Both save and load open this file, so a different name would find no keys and load would
	 * return only defaults.
	 */
	private final static String Record_Name = "com.android.fly_dragon";
	/**
	 * 数据保存
	 */
	public static void save() {
		Log.v("save record=============", "==========");
		// Exceptions inside the try are caught and printed. Nothing is written before commit, so a
		// save that fails partway leaves the stored values unchanged.
		try {
			SharedPreferences settings = MyCanvas.app.getSharedPreferences(Record_Name, Context.MODE_PRIVATE);
			Editor editor = settings.edit();

			editor.putInt("leftTestTime",main.leftTestTime);
			editor.putBoolean("first_init", main.flyData.firstInit);
			editor.putBoolean("first_play", main.flyData.firstPlay);
			editor.putBoolean("can_use_laser", main.flyData.canUseLaser);
			editor.putBoolean("can_use_ice", main.flyData.canUseIce);
			editor.putBoolean("cancel_hint_laser", main.flyData.cancelHintLaser);
			editor.putBoolean("limite_3000", main.flyData.limite_3000);
			editor.putBoolean("fly_to_3000", main.flyData.fly_to_3000);
			
			editor.putInt("is_bp_1", main.flyData.isBP_1);
			editor.putInt("is_bp_2", main.flyData.isBP_2);
			editor.putBoolean("has_bp_position_2", main.flyData.hasBpPosition_2);
			editor.putBoolean("none_bplayer", main.flyData.noneBPlayer);
			editor.putBoolean("has_all_bplayer", main.flyData.hasAllBPlayer);
			editor.putBoolean("ten_multiple_gold", main.flyData.isTenMultipleGold);
			editor.putInt("gold_multiple", main.flyData.gold_multiple);
			
			editor.putBoolean("player_2", main.flyData.player_2);
			editor.putBoolean("player_3", main.flyData.player_3);
			// The maps are keyed 1 to 3, and get's result is unboxed. A missing index therefore
			// throws, the catch prints it, and the commit is skipped.
			for(int i=1;i<=3;i++)
				editor.putInt("player_level_"+i, main.flyData.player_lvs.get(i));
			for(int i=1;i<=3;i++)
				editor.putInt("player_level_price_"+i, main.flyData.player_lv_price.get(i));
			editor.putInt("player_type", main.flyData.player_type);
			
			// 高度 分数
			editor.putLong("last_height", main.flyData.last_height);
			editor.putLong("best_height", main.flyData.best_height);
			editor.putLong("last_score", main.flyData.last_score);
			editor.putLong("best_score", main.flyData.best_score);
			editor.putLong("best_gold", main.flyData.best_gold);
			editor.putLong("last_gold", main.flyData.last_gold);
			editor.putLong("total_gold", main.flyData.total_gold);
			editor.putLong("last_final_score", main.flyData.last_final_score);
			editor.putLong("best_final_score", main.flyData.best_final_score);
			
			// 奖品
			editor.putInt("dual_shot_c", main.flyData.dual_shot_c);
			editor.putInt("laser_c", main.flyData.laser_c);
			// The ice counter is stored under the key slow_c, and load reads the same key, so the
			// two must change together.
			editor.putInt("slow_c", main.flyData.ice_c);
			editor.putInt("hf_1500_c", main.flyData.hf_1500_c);
			editor.putInt("hf_3000_c", main.flyData.hf_3000_c);
			editor.putInt("final_fly_c", main.flyData.final_fly_c);
			editor.putInt("fly_again_c", main.flyData.fly_again_c);
			editor.putInt("meat_c", main.flyData.meat_c);
			// 音乐 音效
			editor.putBoolean("is_music", main.flyData.isMusic);
			editor.putBoolean("is_sound", main.flyData.isSound);
			for(int i=1;i<=4;i++)
				editor.putInt("has_bp_"+i, main.flyData.has_all_bplayers.get(i));
			// Each of the four BPLV entries becomes four keys; for example, index 2 gives bp_lv_2,
			// bp_lv_max_2, bp_lv_cur_2 and bp_lv_last_2.
			for(int i=1;i<=4;i++){
				BPLV bp_lv = main.flyData.bp_lvs.get(i);
				editor.putInt("bp_lv_"+i, bp_lv.bp_lv);
				editor.putLong("bp_lv_max_"+i, bp_lv.bp_exp_max);
				editor.putLong("bp_lv_cur_"+i, bp_lv.bp_exp_cur);
				editor.putLong("bp_lv_last_"+i, bp_lv.bp_exp_last);
			}
			// 记录保存
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("save record=============", "==========ok");
	}
	
	/**
	 * 加载数据
	 */
	public static void load() {
		Log.v("save record=============", "==========");
		// No exception is caught here. Reading a key that was stored with another type throws
		// ClassCastException, so each key's type must match in both methods.
		SharedPreferences settings = MyCanvas.app.getSharedPreferences(Record_Name, Context.MODE_PRIVATE);
		
		// Each get returns its default when the key is absent, as on first run: test time 100,
		// both first flags true, gold multiple 1.
		main.leftTestTime=settings.getInt("leftTestTime", 100);
		main.flyData.firstInit = settings.getBoolean("first_init",true);
		main.flyData.firstPlay = settings.getBoolean("first_play",true);
		main.flyData.canUseLaser = settings.getBoolean("can_use_laser",false);
		main.flyData.canUseIce = settings.getBoolean("can_use_ice",false);
		main.flyData.cancelHintLaser = settings.getBoolean("cancel_hint_laser",false);
		main.flyData.limite_3000 = settings.getBoolean("limite_3000",false);
		main.flyData.fly_to_3000 = settings.getBoolean("fly_to_3000",false);
		
		main.flyData.isBP_1 = settings.getInt("is_bp_1",0);
		main.flyData.isBP_2 = settings.getInt("is_bp_2",0);
		main.flyData.hasBpPosition_2 = settings.getBoolean("has_bp_position_2",false);
		main.flyData.noneBPlayer = settings.getBoolean("none_bplayer",true);
		main.flyData.hasAllBPlayer = settings.getBoolean("has_all_bplayer",false);
		main.flyData.isTenMultipleGold = settings.getBoolean("ten_multiple_gold",false);
		main.flyData.gold_multiple = settings.getInt("gold_multiple",1);
		
		main.flyData.player_2 = settings.getBoolean("player_2",false);
		main.flyData.player_3 = settings.getBoolean("player_3",false);
		// These puts fill indices 1 to 3, which save later reads. With no saved data, each player
		// starts at level 1 with price 200.
		for(int i=1;i<=3;i++){
			final int player_level = settings.getInt("player_level_"+i, 1);
			main.flyData.player_lvs.put(i, player_level);
		}
		for(int i=1;i<=3;i++){
			final int player_level_price = settings.getInt("player_level_price_"+i, 200);
			main.flyData.player_lv_price.put(i, player_level_price);
		}
		main.flyData.player_type = settings.getInt("player_type", 1);
		// 高度 分数
		main.flyData.last_height = settings.getLong("last_height", 0);
		main.flyData.best_height = settings.getLong("best_height", 0);
		main.flyData.last_score = settings.getLong("last_score", 0);
		main.flyData.best_score = settings.getLong("best_score", 0);
		main.flyData.best_gold = settings.getLong("best_gold", 0);
		main.flyData.last_gold = settings.getLong("last_gold", 0);
		main.flyData.total_gold = settings.getLong("total_gold", 0);
		main.flyData.last_final_score = settings.getLong("last_final_score", 0);
		main.flyData.best_final_score = settings.getLong("best_final_score", 0);
		// 奖品
		main.flyData.dual_shot_c = settings.getInt("dual_shot_c", 0);
		// With no saved data, the laser and ice counters start at 3 and the other prize counters
		// at 0.
		main.flyData.laser_c = settings.getInt("laser_c", 3);
		main.flyData.ice_c = settings.getInt("slow_c", 3);
		main.flyData.hf_1500_c = settings.getInt("hf_1500_c", 0);
		main.flyData.hf_3000_c = settings.getInt("hf_3000_c", 0);
		main.flyData.final_fly_c = settings.getInt("final_fly_c", 0);
		main.flyData.fly_again_c = settings.getInt("fly_again_c", 0);
		main.flyData.meat_c = settings.getInt("meat_c", 0);
		// 音乐 音效
		main.flyData.isMusic = settings.getBoolean("is_music", true);
		main.flyData.isSound = settings.getBoolean("is_sound", true);
		for(int i=1;i<=4;i++){
			// An absent entry becomes -1.
			final int has_bp = settings.getInt("has_bp_"+i, -1);
			main.flyData.has_all_bplayers.put(i, has_bp);
		}
		for(int i=1;i<=4;i++){
			// Each index gets a new BPLV that replaces the map's entry, so any reference to an
			// earlier object no longer sees loaded data. The defaults are level 1, max exp 1000,
			// and cur and last 0.
			final BPLV bp_lv = new BPLV();
			bp_lv.bp_lv		= settings.getInt("bp_lv_"+i, 1);
			bp_lv.bp_exp_max= settings.getLong("bp_lv_max_"+i, 1000);
			bp_lv.bp_exp_cur= settings.getLong("bp_lv_cur_"+i, 0);
			bp_lv.bp_exp_last= settings.getLong("bp_lv_last_"+i, 0);
			main.flyData.bp_lvs.put(i, bp_lv);
		}
		Log.v("save record=============", "==========ok");
	}
}
