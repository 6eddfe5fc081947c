// Stand-in for the Baidu map SDK (renderer): keeps the map status, the markers and the info window,
// and calls the status listener (start, change, finish) when setMapStatus/animateMapStatus change
// the status. Nothing is drawn; the my-location calls are accepted and ignored.
// getMarkers, getInfoWindow and clickMarker are for tests (a tap on a marker is clickMarker).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private MapStatus status = new MapStatus.Builder().build();
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private final UiSettings uiSettings = new UiSettings();
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.status;
		if (next.zoom == status.zoom && next.target.latitude == status.target.latitude
				&& next.target.longitude == status.target.longitude) {
			return;
		}
		status = next;
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** Not animated: same as setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	/** Removes all markers and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	/** For tests: the markers now on the map, in the order added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** For tests: the info window now shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** For tests: a user's tap on the marker; returns what the click listener returns (false if none). */
	public boolean clickMarker(Marker marker) {
		return markerListener != null && markerListener.onMarkerClick(marker);
	}
}
