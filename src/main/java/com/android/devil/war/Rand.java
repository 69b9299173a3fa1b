/*
 * Random helpers built on one shared static Random: inclusive integer ranges, hit-out-of-total
 * rolls and float probabilities, the last two built on the integer draws.
 */
package com.android.devil.war;

import java.util.Random;

public class Rand 
{
	public static Random rand = new Random();
	
	public Rand()
	{

	}

	public static int getRnd(int _s, int _e)
	{
		if (_e <= _s)
		{
			return 0;
		}
		else
		{
			// Result spans _s to _e inclusive; getRnd(0, 1000) takes the remainder modulo 1001 and
			// yields 0 to 1000.
			return ( Math.abs(rand.nextInt() % (_e - _s + 1)) + _s );
		}
	}

	public static int getRnd(int _s)
	{
		return ( Math.abs(rand.nextInt() % (_s)) );
	}
	public static int getRndInt(int _s)
	{
		return ( Math.abs(rand.nextInt(_s)) );
	}


	public static boolean isHitProbility(int hitValue , int total)
	{
		if(total == 0)
		{
			return false;
		}
		if(hitValue >= total)
		{
			return true;
		}
		else
		{
			// Example: a hitValue of 30 out of 100 is true when the draw, 0 to 99, falls below 30.
			if(getRnd(total) < hitValue)
			{
				return true;
			}
			return false;
		}
	}

	public static boolean isSuccess(float prob)
	{
		if (prob <= 0.0f)
		{
			return false;
		}
		if (prob >= 1.0f )
		{
			return true;
		}
		if ((getRnd(0, 1000) / 1000.0f) <= prob)
		{
			return true;
		}
		return false;
	}
}
