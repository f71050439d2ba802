// Stand-in for the AMap location SDK (not served by any registry), written from this app's
// callers: hands requests on to Android's LocationManager (GPS and network providers), and
// passes each fix to the app's listener as an AMapLocation named through android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, FixForwarder> forwarders = new HashMap<AMapLocationListener, FixForwarder>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** The AMap provider name ("lbs") stands for both Android providers that exist here. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		FixForwarder forwarder = new FixForwarder(context, listener);
		forwarders.put(listener, forwarder);
		// The provider argument is ignored here; the real proxy locates through the named
		// provider.
		for (String name : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.getAllProviders().contains(name)) {
				manager.requestLocationUpdates(name, minTime, minDistance, forwarder);
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		FixForwarder forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			manager.removeUpdates(forwarder);
		}
	}

	public void destory() {
		for (FixForwarder forwarder : forwarders.values()) {
			manager.removeUpdates(forwarder);
		}
		forwarders.clear();
	}
}
