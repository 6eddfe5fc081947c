// Stand-in for the Baidu map SDK (utils): thrown when the map app cannot be opened. Unchecked, as the callers catch it without a throws clause.
package com.baidu.mapapi.utils.poi;

public class IllegalPoiSearchArgumentException extends RuntimeException {

	public IllegalPoiSearchArgumentException(String message) {
		super(message);
	}
}
