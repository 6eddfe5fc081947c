/*
 * Parses strings into numbers and booleans without throwing. Null or empty input and text that the
 * standard parser rejects both give the type's zero or false.
 */
package com.zenmelia.util;

import android.text.TextUtils;

public class StrParseUtil {

	public static float parseFloat(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0f;
		}

		try {
			return Float.parseFloat(string);
		} catch (NumberFormatException nfe) {
			return 0f;
		}

	}

	public static int parseInt(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		}

		try {
			// Integer.parseInt rejects decimals and out-of-range values, so "3.5" or "2147483648"
			// both return 0.
			return Integer.parseInt(string);
		} catch (NumberFormatException nfe) {
			return 0;
		}

	}

	public static double parseDouble(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		}

		try {
			return Double.parseDouble(string);
		} catch (NumberFormatException nfe) {
			return 0;
		}

	}

	public static long parseLong(String string) {
		if (TextUtils.isEmpty(string)) {
			return 0;
		}

		try {
			return Long.parseLong(string);
		} catch (NumberFormatException nfe) {
			return 0;
		}

	}

	public static boolean parseBoolean(String string) {
		if (TextUtils.isEmpty(string)) {
			return false;
		}

		try {
			// Only "true" in any letter case gives true; text such as "yes" or "1" gives false.
			return Boolean.parseBoolean(string);
		} catch (NumberFormatException nfe) {
			return false;
		}

	}
	
	public static boolean equal(String compare,String obj){
		
		// A null or empty compare string never counts as equal, even when obj is empty too;
		// otherwise String.equals decides, so a null obj gives false.
		if (TextUtils.isEmpty(compare)) {
			return false;
		}else {
			return compare.equals(obj);
		}
		
	}
}
