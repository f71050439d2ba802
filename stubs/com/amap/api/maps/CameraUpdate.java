// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// a camera move (a zoom level or a new centre); the stand-in map draws nothing.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
	final float zoom;
	final LatLng target;

	CameraUpdate(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}
}
