package com.android.devil.war;

public final class BuildConfig {
	/**
	 * true:Debug模式<br>
	 * false:正式模式
	 */
	public  static final boolean DEBUG = true;
}
