/*
 * Processes the reply to a background-image upload from MineSetting. After the loading view
 * closes, "ret" "0" toasts success. When "data" is present, it also stores "bgimageurl" in
 * YouwoApplication.bgImageUrl and in the "token" preferences under "mybg". Code "1" toasts the
 * server "msg" and "2" hands off to token-expiry handling.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.AppConfig;
import com.alibaba.fastjson.JSONObject;

/**
 * Saves the new background URL and shows it when the picture target is the background.
 */
class BackgroundUpdateCallback implements BaseActivity.ResultCallback<Object> {

	final MineSetting setting;

	BackgroundUpdateCallback(MineSetting setting) {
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
					if ("0".equals(ret)) {
						JSONObject data = jo.getJSONObject("data");
						Toast.makeText(setting, "更改成功", Toast.LENGTH_SHORT).show();
						if (data != null) {
							YouwoApplication.bgImageUrl = data.getString("bgimageurl");
							// The image is shown at once only when the background dialog set the
							// picture target to 2.
							if (AppConfig.pictureTarget == 2) {
								setting.imageLoader.displayImage(YouwoApplication.bgImageUrl, setting.bgImage);
							}
							// The URL is saved to preferences whatever the picture target, so it
							// is kept even when the image is not shown right away; commit writes
							// synchronously.
							SharedPreferences.Editor editor = setting.getSharedPreferences("token", Context.MODE_PRIVATE).edit();
							editor.putString("mybg", YouwoApplication.bgImageUrl);
							editor.commit();
						}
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
