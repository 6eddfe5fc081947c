// Stand-in for the Baidu map SDK (renderer): how the my-location dot is shown; the stand-in draws no dot, so the values are ignored.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
