// Stand-in for the AMap map SDK (not served by any registry), written from this app's callers:
// the map's control settings; the stand-in map shows no controls.
package com.amap.api.maps;

public class UiSettings {
	boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
