// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// a point in degrees.
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
