// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// an icon for the map, a drawable id or a default marker's hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resourceId;
	final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
