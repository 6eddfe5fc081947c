/*
 * Boolean get and set on the private preferences file "empty"; each set uses commit, which writes
 * synchronously before returning.
 */
package com.zenmelia.util.resource;

import android.content.Context;

/**
 * SharedPreferences 读写（与 BaseActivity 用同一个文件 "empty"）
 */
public class PreferencesUtil {

	private static final String PREFS_NAME = "empty";

	public static void setPreferences(Context context, String key, boolean value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public static boolean getBooleanPreferences(Context context, String key,
			boolean defValue) {
		// defValue is returned when the key was never set.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(key, defValue);
	}
}
