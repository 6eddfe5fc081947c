/*
 * Declares two permission name strings as constants in the nested permission class.
 */
package com.zenmelia.body;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zenmelia.body.permission.JPUSH_MESSAGE";
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
