/*
 * Handles the reply that lists service advisors for TransferAppointment. It re-enables submitting
 * and, on success, shows the list through a SelectSaAdapter that is given the screen's handler.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.SelectSaAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class TransferListCallback implements BaseActivity.ResultCallback<Object> {

	final TransferAppointment appointment;
	
	TransferListCallback(TransferAppointment appointment) {
		this.appointment = appointment;
	}
	
	@Override
	public void onResult(Object response, boolean cached) {
		appointment.dismissLoading();

		// No transfer is pending while the list loads, so submitting is allowed.
		appointment.submitEnabled = true;
		appointment.dismissLoading();
		// submitEnabled is already set, so even a null reply lets the user submit again.
		if (response == null) return;

		if (response.toString().startsWith("{")) {
			JSONObject retJson = (JSONObject) response;

			if (retJson != null) {
				String ret = retJson.getString("ret");
				String msg = retJson.getString("msg");

				if (ret != null) {
					if ("0".equals(ret)) {
						// The list sits under data.list. A missing or empty list leaves the
						// current adapter in place.
						JSONObject data = retJson.getJSONObject("data");
						if (data != null) {
							JSONArray saList = data.getJSONArray("list");
							if (saList != null && saList.size() > 0) {
								appointment.adapter = new SelectSaAdapter(saList, appointment,
										appointment.handler);
								appointment.listView.setAdapter(appointment.adapter);
							}
						}
					} else if ("1".equals(ret)) {
						// Code "1" shows the server's msg and code "2" runs the screen's
						// token-expiry handling; other codes do nothing.
						Toast.makeText(appointment, msg, Toast.LENGTH_LONG).show();
					} else if ("2".equals(ret)) {
						appointment.handleTokenExpired();
					}
				}
			}
		} else if (response.toString().startsWith("[")) {
		}
	}
}
