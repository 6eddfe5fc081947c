/*
 * Shared app-wide constants: the finish-all broadcast action, storage directories and a paging
 * size.
 */
package com.zenmelia.body.finals;

import android.os.Environment;

public class OtherFinals {

	public static final String BROAD_ACTION = "com.zenmelia.Empty.finshAllActivity";
	/**
	 * Resolved once at class initialization; both subdirectories end in a slash, so file names
	 * append directly.
	 */
	public static final String PATH_SD = Environment
			.getExternalStorageDirectory().getPath() + "/Empty/";
	public static final String DIR_IMG = PATH_SD + "image/";
	public static final String DIR_CACHE = PATH_SD + "cache/";

	public static final String PAGE_SIZE = "20";
	// 分享的URL
	public static final String SAHRE_URL = "http://www.baidu.com";

}
