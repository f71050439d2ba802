/*
 * Handles the reply listing the times of a chosen day. On ret "0" with a non-empty data array it
 * sets a new RepairTimeAdapter on the details list, built with the activity's current isHave.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.RepairTimeAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RepairTimeListCallback implements BaseActivity.ResultCallback<Object> {

	final RepairAppointmentActivity activity;

	RepairTimeListCallback(RepairAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean flag) {
		activity.dismissLoading();
		if (data == null || !data.toString().startsWith("{")) {
			return;
		}
		JSONObject jsonObj = (JSONObject) data;

		String ret = jsonObj.getString("ret");
		String msg = jsonObj.getString("msg");
		JSONArray detailsArr = jsonObj.getJSONArray("data");
		if (ret == null) {
			return;
		}
		if ("0".equals(ret)) {
			// An empty or missing array keeps the previous time list on screen.
			if (detailsArr != null && detailsArr.size() > 0) {
				RepairTimeAdapter timeAdapter = new RepairTimeAdapter(activity, detailsArr,
						activity.handler, activity.isHave);
				activity.detailsList.setAdapter(timeAdapter);
			}
		} else if (ret.equals("1")) {
			// A ret of "1" shows the server message, "2" calls handleTokenExpired, and other
			// values do nothing beyond the dismissed loading.
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
