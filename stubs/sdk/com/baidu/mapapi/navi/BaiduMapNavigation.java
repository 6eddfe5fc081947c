// Stand-in for the Baidu map SDK (navigation): behaves as on a phone without the Baidu Map app.
package com.baidu.mapapi.navi;

import android.content.Context;

import com.baidu.mapapi.utils.poi.IllegalPoiSearchArgumentException;

public class BaiduMapNavigation {

	public static void setSupportWebNavi(boolean support) {
	}

	/** Always throws IllegalPoiSearchArgumentException: no map app is installed. */
	public static void openBaiduMapNavi(NaviParaOption option, Context context) {
		throw new IllegalPoiSearchArgumentException("Baidu Map app is not installed");
	}
}
