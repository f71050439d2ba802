// Stand-in for the AMap location SDK (not served by any registry), written from this app's
// callers: an Android Location with the province, city and district of the place (empty when
// the Geocoder gives none); the extras hold the address line under "desc".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province = "";
	private String city = "";
	private String district = "";

	public AMapLocation(Location location) {
		super(location);
	}

	void setPlace(String province, String city, String district) {
		this.province = province == null ? "" : province;
		this.city = city == null ? "" : city;
		this.district = district == null ? "" : district;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
