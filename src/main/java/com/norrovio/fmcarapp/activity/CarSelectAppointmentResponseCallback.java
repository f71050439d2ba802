/*
 * Handles the reply to choosing the appointment car. After the loader is hidden, ret "0" stores
 * the returned user data, returns result code 103 with the activity's intent and finishes. "1"
 * shows the server message, and "2" runs token-expired handling. Null, non-object or ret-less
 * replies change nothing else.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class CarSelectAppointmentResponseCallback implements BaseActivity.ResultCallback<Object>{
	final CarSelectAppointment activity;
	
	CarSelectAppointmentResponseCallback( CarSelectAppointment activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		if (response != null) {
			JSONObject object = null;
			if (response.toString().startsWith("{")) {
				object = (JSONObject) response;
			}
			if (object != null) {
				final String ret = object.getString("ret");
				final String msg = object.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject data = object.getJSONObject("data");
						SettingUtil.saveUserFromJson(activity,data);
						// Result code 103 and activity.intent are what the calling screen
						// receives, so both are set before finish.
						activity.setResult(103,activity.intent);
						activity.finish();
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}
				}// if
			}// if

		}// if
		
	}

}
