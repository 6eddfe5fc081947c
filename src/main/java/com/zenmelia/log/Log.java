/*
 * Thin static wrappers over android.util.Log; the one-argument i logs under the fixed tag
 * "zenmelia", and the others use the caller's tag.
 */
package com.zenmelia.log;

/**
 * 日志输出
 */
public class Log {

	private static final String TAG = "zenmelia";

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
