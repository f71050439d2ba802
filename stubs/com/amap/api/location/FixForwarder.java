// Part of the AMap location stand-in (see LocationManagerProxy): takes Android's fixes and
// hands them to the app's listener as AMapLocation, with the place from android's Geocoder
// where it answers.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

class FixForwarder implements LocationListener {
	private final Context context;
	private final AMapLocationListener listener;

	FixForwarder(Context context, AMapLocationListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onLocationChanged(Location location) {
		AMapLocation fix = new AMapLocation(location);
		Bundle extras = new Bundle();
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					fix.setPlace(address.getAdminArea(), address.getLocality(), address.getSubLocality());
					extras.putString("desc", address.getAddressLine(0));
				}
			} catch (IOException e) {
				// no place for this fix: province, city and district stay empty
			}
		}
		fix.setExtras(extras);
		listener.onLocationChanged(fix);
	}

	@Override
	public void onProviderDisabled(String provider) {
		listener.onProviderDisabled(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		listener.onProviderEnabled(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		listener.onStatusChanged(provider, status, extras);
	}
}
