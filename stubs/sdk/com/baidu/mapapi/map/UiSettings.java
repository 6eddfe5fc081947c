// Stand-in for the Baidu map SDK (renderer): the stand-in has no gestures, so the setting is ignored.
package com.baidu.mapapi.map;

public class UiSettings {

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
