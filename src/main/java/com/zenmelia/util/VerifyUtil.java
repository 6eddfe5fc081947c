/*
 * Whole-string regex checks; a null argument makes Pattern.matches throw NullPointerException
 * instead of returning false.
 */
package com.zenmelia.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtil {

	/** 11 位手机号，1 开头，第二位 3-9 */
	public static boolean isMobileNO(String mobile) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 邮箱格式 */
	public static boolean isValidEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
