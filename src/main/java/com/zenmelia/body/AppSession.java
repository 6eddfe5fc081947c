package com.zenmelia.body;

/**
 * Screen metrics shared as statics; all three stay 0 until something assigns them.
 */
public class AppSession {
	public static int Wid = 0;// 屏幕宽度
	public static int Hei = 0;// 屏幕高度
	public static float Den = 0;// 屏幕密度
}
