// Stand-in for the Baidu map SDK (navigation): start and end point of a navigation; the stand-in cannot navigate, so both are ignored.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {

	public NaviParaOption startPoint(LatLng startPoint) {
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		return this;
	}
}
