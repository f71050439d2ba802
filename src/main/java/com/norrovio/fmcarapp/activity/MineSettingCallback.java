/*
 * Handles a MineSetting reply whose success needs no screen change. The loading view closes on
 * every reply; "ret" "1" toasts the server "msg", "2" goes to token-expiry handling, and "0" only
 * reads "data".
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class MineSettingCallback implements BaseActivity.ResultCallback<Object> {
	
	final MineSetting setting;

	MineSettingCallback(MineSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onResult(Object result, boolean success) {
		setting.dismissLoading();
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			if (jo != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						jo.getJSONObject("data");
					} else if (ret.equals("1")) {
						Toast.makeText(setting, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						setting.handleTokenExpired();
					}
				}
			}
		}
	}

}
