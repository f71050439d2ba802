// Stand-in for the AMap search SDK (not served by any registry), written from this app's
// callers: a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {
	final double latitude;
	final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
