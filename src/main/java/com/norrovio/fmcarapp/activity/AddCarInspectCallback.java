/*
 * Handles the server reply to the add-car inspection request; the loading view is closed first,
 * then the JSON "ret" code picks the path. Code "0" with a non-empty "data" saves the user from it
 * and finishes both this screen and any open AddCarLicence screen. Code "1" toasts "msg", and "2"
 * goes to token-expiry handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class AddCarInspectCallback implements BaseActivity.ResultCallback<Object> {

	final AddCarInspect activity;

	AddCarInspectCallback(AddCarInspect activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result, boolean success) {
		activity.dismissLoading();
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			if (jo != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject job = jo.getJSONObject("data");
						if (job.size() > 0) {
							SettingUtil.saveUserFromJson(activity, job);
							if (AddCarLicence.instance != null) {
								AddCarLicence.instance.finish();
							}
							activity.finish();
						}
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}
				}
			}
		}
	}
}
