/*
 * Keeps a ten-entry score table in one static array. updata writes name and score into the first
 * slot whose name is null and does nothing when every slot is filled. isBreak parses each score
 * and returns true if any is below the given one.
 */
package com.android.record;

public class RecordData {
	// 偶数位为名字，奇数位为分数
	public static String[] Score_Data = new String[]{null,"0",null,"0",null,"0",null,"0",null,"0",null,"0",null,"0",null,"0",null,"0",null,"0"};
	
	public static void updata(final String name, final String score){
		final int len = Score_Data.length>>1;
		for(int i=0;i<len;i++){
			if(Score_Data[i<<1]==null){
				Score_Data[i<<1] = name;
				Score_Data[(i<<1)+1] = score;
				break;
			}
		}
	}
	
	public static boolean isBreak(final int score){
		final int len = Score_Data.length>>1;
		for(int i=0;i<len;i++){
			if(Integer.parseInt(Score_Data[(i<<1)+1])<score){
				return true;
			}
		}
		return false;
	}
}
