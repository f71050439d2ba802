/*
 * Registered by LocationHelper with the AMap proxy. For each AMap fix it fills a Bundle and sends
 * it through the helper's handler, so the fix reaches the screen on the handler's thread. The
 * other callbacks do nothing.
 */
package com.norrovio.fmcarapp.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Turns an AMap fix into the owner's message 101 with the coordinates and the place names.
 */
class LocationFixListener implements AMapLocationListener {
	final LocationHelper owner;

	LocationFixListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		Bundle data = new Bundle();
		data.putDouble("lat", location.getLatitude());
		data.putDouble("lng", location.getLongitude());
		data.putString("adminArea", location.getProvince());
		// The province goes under both keys, so a reader of "adminArea" or of "province" gets the
		// same value.
		data.putString("province", location.getProvince());
		data.putString("city", location.getCity());
		data.putString("district", location.getDistrict());
		// obtainMessage sets this handler as the target and 101 as what.
		Message msg = owner.handler.obtainMessage(101);
		msg.setData(data);
		owner.handler.sendMessage(msg);
	}

	/**
	 * Left empty; only the AMapLocation overload above posts anything.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
