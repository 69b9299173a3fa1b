package com.garmerio.war;

/**
 * 数学计算工具类
 */
public class MathUtil {
	/**
	 * The game treats this as pi, and it is a float.
	 */
	public static final float PI = 3.1415f;

	/**
	 * 矩形碰撞检测
	 * @param rect1_x 矩形1 X坐标
	 * @param rect1_y 矩形1 Y坐标
	 * @param rect1_w 矩形1 宽度
	 * @param rect1_h 矩形1 高度
	 * @param rect2_x 矩形2 X坐标
	 * @param rect2_y 矩形2 Y坐标
	 * @param rect2_w 矩形2 宽度
	 * @param rect2_h 矩形2 高度
	 * @return 为真则矩形1与矩形2发生碰撞
	 */
	public static boolean RectCollision(float rect1_x, float rect1_y, int rect1_w,
			int rect1_h, float rect2_x, float rect2_y, int rect2_w, int rect2_h) {
		// Edges that only touch count as a hit: rect1 at x=0 with w=10 and rect2 at x=10 collide.
		if (rect1_x > rect2_w + rect2_x || rect1_w + rect1_x < rect2_x
				|| rect1_y > rect2_h + rect2_y || rect1_h + rect1_y < rect2_y) {
			return false;
		}
		return true;
	}
	
	/**
	 * 点是否在圆形之内
	 * @param x 目标点X坐标
	 * @param y 目标点Y坐标
	 * @param center_x 圆心x坐标
	 * @param center_y 圆心y坐标
	 * @param radius 半径
	 * @return 为真则目标点在圆内
	 */
	public static boolean InCircle(float x, float y, float center_x,
			float center_y, float radius) {
		// A point exactly on the circle counts as inside.
		return Math.pow(center_x - x, 2) + Math.pow(center_y - y, 2) <= radius
				* radius;
	}

	/**
	 * 计算弧度对应的角度
	 * @param radians 弧度
	 * @return 角度
	 */
	public static double R2D(double radians) {
		// R2D(1) returns 57.2975.
		return 57.2975 * radians;
	}

	/**
	 * 计算角度对应的弧度
	 * @param degree 角度
	 * @return 弧度
	 */
	public static double D2R(double degree) {
		// D2R(90) returns 1.575.
		return 0.0175 * degree;
	}

	/**
	 * 计算角度对应的弧度
	 * @param degree 角度
	 * @return 弧度
	 */
	public static double D2R(int degree) {
		return degree * 0.0175;
	}

}
