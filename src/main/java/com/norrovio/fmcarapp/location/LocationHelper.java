package com.norrovio.fmcarapp.location;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.LocationManagerProxy;

/**
 * Asks the AMap location proxy for fixes and posts each one to the screen's handler as message
 * 101, its Bundle holding "lat", "lng" (double) and "adminArea" / "province", "city",
 * "district" (String).
 */
public class LocationHelper {
	final Handler handler;
	private final LocationManagerProxy locationManager;
	private final LocationFixListener fixListener;

	public LocationHelper(LocationManagerProxy locationManager, Handler handler, Context context) {
		this.locationManager = locationManager;
		this.handler = handler;
		// One listener is kept for the helper's life, so removeUpdates gets the same instance that
		// was registered.
		this.fixListener = new LocationFixListener(this);
	}

	public LocationHelper(Handler handler, Context context) {
		this(LocationManagerProxy.getInstance(context), handler, context);
	}

	/**
	 * Starts updates every 5 s or 50 m, the interval the map screens use. Every caller passes
	 * false.
	 */
	public void requestLocation(boolean flag) {
		// flag is not read here.
		locationManager.requestLocationUpdates("lbs", 5000, 50.0F, fixListener);
	}

	public void stopLocation() {
		locationManager.removeUpdates(fixListener);
	}

	/** Stops updates for good when the screen goes away. */
	public void release() {
		// Updates are removed before the proxy is destroyed.
		stopLocation();
		locationManager.destory();
	}
}
