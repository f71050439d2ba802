// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// a map that draws nothing. It keeps its camera, markers and location dot; enabling the
// location dot asks the app's location source to start (activate), disabling it to stop.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LocationSource locationSource;
	private MyLocationStyle myLocationStyle;
	private CameraUpdate camera;
	private boolean myLocationEnabled;
	Location myLocation;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled || locationSource == null) {
			myLocationEnabled = enabled;
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			locationSource.activate(new MapFixSink(this));
		} else {
			locationSource.deactivate();
		}
	}

	/**
	 * Only stored here; the real AMap moves the shown camera.
	 */
	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void clear() {
		markers.clear();
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
