package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK (navigation): start and end point of a navigation. */
public class NaviParaOption {

	private LatLng startPoint;
	private LatLng endPoint;

	public NaviParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public LatLng getStartPoint() {
		return startPoint;
	}

	public LatLng getEndPoint() {
		return endPoint;
	}
}
