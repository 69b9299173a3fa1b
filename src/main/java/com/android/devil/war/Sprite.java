/*
 * Eight transform codes, 1 to 8: four quarter-turn rotations unmirrored, then the same four
 * mirrored.
 */
package com.android.devil.war;

public class Sprite 
{

	public static final byte TRANS_NONE = 1;

	public static final byte TRANS_ROT90 = 2;

	public static final byte TRANS_ROT180 = 3;

	public static final byte TRANS_ROT270 = 4;

	public static final byte TRANS_MIRROR = 5;

	public static final byte TRANS_MIRROR_ROT90 = 6;

	public static final byte TRANS_MIRROR_ROT180 = 7;

	public static final byte TRANS_MIRROR_ROT270 = 8;
}
