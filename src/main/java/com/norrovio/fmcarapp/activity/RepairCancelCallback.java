/*
 * Handles the reply to cancelling a repair appointment. A ret of "0" shows the server message and
 * closes the page, "1" shows the message, "2" calls handleTokenExpired, and anything else only
 * ends loading.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class RepairCancelCallback implements BaseActivity.ResultCallback<Object> {

	final RepairAppointmentActivity activity;

	RepairCancelCallback(RepairAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean flag) {
		activity.dismissLoading();
		// A null or non-object reply returns here, after loading has already been cleared.
		if (data == null || !data.toString().startsWith("{")) {
			return;
		}
		JSONObject jsonObj = (JSONObject) data;

		String ret = jsonObj.getString("ret");
		String msg = jsonObj.getString("msg");
		if (ret == null) {
			return;
		}
		if ("0".equals(ret)) {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

			activity.finish();
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
