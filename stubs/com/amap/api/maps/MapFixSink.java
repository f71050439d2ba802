// Part of the AMap map stand-in (see AMap): where the app's location source hands its fixes for
// the map's location dot; the stand-in map only keeps the last one.
package com.amap.api.maps;

import android.location.Location;

class MapFixSink implements LocationSource.OnLocationChangedListener {
	final AMap map;

	MapFixSink(AMap map) {
		this.map = map;
	}

	@Override
	public void onLocationChanged(Location location) {
		map.myLocation = location;
	}
}
