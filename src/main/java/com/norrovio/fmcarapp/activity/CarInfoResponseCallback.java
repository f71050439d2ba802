/*
 * Handles the server reply to the car-info submission: it hides the loader, then branches on the
 * reply's "ret" code. "0" saves the returned user data, closes any open AddCarLicence screen and
 * finishes. "1" shows the server's message, and "2" hands off to token-expired handling. Null or
 * non-object replies, and replies without "ret", only hide the loader.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class CarInfoResponseCallback implements BaseActivity.ResultCallback<Object>{
	
	final CarInfoActivity activity;

	CarInfoResponseCallback(CarInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		if (response != null) {
			JSONObject object = null;
			// The text check guards the cast. Only a response whose string form starts with "{" is
			// treated as a JSONObject.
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
						if(AddCarLicence.instance != null)
							AddCarLicence.instance.finish();
						Toast.makeText(activity, "提交成功!", Toast.LENGTH_SHORT).show();
						activity.finish();
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}

				}
			}

		}// if
		
	}
	
}
