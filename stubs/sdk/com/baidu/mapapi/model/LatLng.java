// Stand-in for the Baidu map SDK (model): a point in degrees. Serializable because it is a field of the app's Serializable models.
package com.baidu.mapapi.model;

import java.io.Serializable;

public class LatLng implements Serializable {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
