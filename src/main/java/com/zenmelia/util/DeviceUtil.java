/*
 * Static and instance helpers that read device facts from Android system services and build info:
 * the telephony device ID, the OS release string, and hiding the soft keyboard for a given text
 * field.
 */
package com.zenmelia.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备信息获取工具类
 * 
 */
public class DeviceUtil {

	public static String getIMEI(Context ctx) {
		// A null context returns an empty string before any system service is looked up.
		if (ctx == null)
			return "";
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取系统版本号
	 * 
	 * @return String —获取当前手机操作系统的版本号
	 */
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}
	/**
	 * 隐藏键盘
	 * @param edittext
	 */
	public void hideKeyboard(Context ctx, EditText edittext) {
		// A null field skips the call entirely; otherwise the keyboard is hidden through the
		// field's window token with no flags.
		if(edittext != null){
			InputMethodManager imm= (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		}
	}

}
