/*
 * Handles the help-list reply for SArescueFirstFragment. It first ends the list's refresh state,
 * then on success fills the list and redraws one map marker per rescue request. It is installed as
 * the fragment's shared helpCallback, so the initial load, pull-to-refresh, the reload after a
 * rescue and RescueRefreshHandler all end up here.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.CareListAdapter;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

class RescueListCallback implements BaseActivity.ResultCallback<Object> {

	final SArescueFirstFragment rescueFragment;
	
	RescueListCallback(SArescueFirstFragment rescueFragment) {
		this.rescueFragment = rescueFragment;
	}

	@Override
	public void onResult(Object response, boolean cached) {

		// Runs before any check, so the refresh indicator stops even for null or unusable replies.
		rescueFragment.finishListRefresh();

		if (response == null || !response.toString().startsWith("{")) return;

		JSONObject retJson = (JSONObject) response;

		if (retJson != null) {
			// A reply that arrives after the fragment has left its activity is dropped, because
			// the adapter and the toast both need that context.
			if (rescueFragment.getActivity() != null) {
				
				String ret = retJson.getString("ret");
				String msg = retJson.getString("msg");
						
				if (ret != null) {
					if (ret.equals("0")) {
						JSONArray dataList = retJson.getJSONArray("data");
						if (dataList != null) {
							// A non-empty list replaces the adapter and all markers. The handler
							// given to the adapter is the fragment's static RescueRefreshHandler.
							if (dataList.size() > 0) {
								rescueFragment.rescueList = dataList;
								CareListAdapter adapter = new CareListAdapter(rescueFragment.rescueList, rescueFragment.getActivity(),
										SArescueFirstFragment.handler);
								rescueFragment.listView.setAdapter(adapter);
								rescueFragment.map.clear();
								for (int i = 0; i < rescueFragment.rescueList.size(); i++) {
									JSONObject object = rescueFragment.rescueList.getJSONObject(i);
									// lat and lng arrive as strings. A missing or non-numeric
									// value makes Double.parseDouble throw, and no further markers
									// are added.
									String latitude = object.getString("lat");
									String longitude = object.getString("lng");
									
									LatLng latLng = new LatLng(Double.parseDouble(latitude), 
											Double.parseDouble(longitude));
									rescueFragment.map.addMarker(new MarkerOptions()
											.position(latLng)
											.title("Marker1")
											.icon(BitmapDescriptorFactory.defaultMarker(240))
											.perspective(true).draggable(true));
								}
								
								// Message 2 is posted to Rescuer.messageHandler only after a
								// non-empty list has been drawn.
								Rescuer.messageHandler.sendEmptyMessage(2);
							} else {
								// An empty list is still stored, so rescueList becomes non-null
								// with no entries, and both the map and the list are cleared.
								rescueFragment.rescueList = dataList;
								rescueFragment.map.clear();
								rescueFragment.listView.setAdapter(new PersonalCenterAdapter(rescueFragment.getActivity()));
							}							
						}
					} else if ("1".equals(ret)) {
						Toast.makeText(rescueFragment.getActivity(), msg, Toast.LENGTH_LONG)
								.show();
					} else if (ret.equals("2")) {
						// Code "2" forces a logout here, whereas the activity callbacks call
						// handleTokenExpired.
						rescueFragment.forceLogout();
					}
				}
			}
		}
	}
}
