// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// what the map asks to start and stop locating, and where fixes for the map go.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
