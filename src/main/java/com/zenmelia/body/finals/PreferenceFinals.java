/*
 * Distinct string keys for screen density and size, a download flag, first-launch state, user name
 * fields and a service phone number.
 */
package com.zenmelia.body.finals;

public class PreferenceFinals {

	public static final String KEY_DEN = "density";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_DOWNLOAD = "download";
	public static final String KEY_IS_FIRST = "isFirst";// 是否是登陆后的 第一次启动应用

	public static final String KEY_NAME = "name";
	public static final String KEY_USERNAME = "username";// 用户名
	/**
	 * The key text is No with a capital N, and lookups are case-sensitive.
	 */
	public static final String KEY_IS_NO = "No";

	public static final String KEY_USER = "user";

	public static final String KEY_SERVICE_PHONE = "phone";

}
