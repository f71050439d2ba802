/*
 * Handles the reply to changing the personal-centre avatar or background. Loading is dismissed and
 * onLoadComplete runs first. On ret 0 a success toast shows. When data is present, both returned
 * URLs replace those in YouwoApplication, the view chosen by AppConfig.pictureTarget reloads, both
 * URLs go to the token preferences, and result code 102 is set. A ret of 1 toasts msg and 2 runs
 * the expired-token handling.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONObject;

/** 修改头像或背景图片 请求回调,请求完成处理 */
class PersonalCenterUpdateCallback implements BaseActivity.ResultCallback<Object> {
	final MyPersonalCenterActivity activity;

	PersonalCenterUpdateCallback(MyPersonalCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Object data, boolean ok) {
		activity.dismissLoading();
		activity.onLoadComplete();
		if (data == null) {
			return;
		}
		JSONObject obj = null;
		String temp = data.toString();
		if (temp.startsWith("{")) {
			obj = (JSONObject) data;
			String ret = obj.getString("ret");
			String msg = obj.getString("msg");
			if (ret == null) {
				return;
			}
			if ("0".equals(ret)) {
				JSONObject json = obj.getJSONObject("data");
				Toast.makeText(activity, "更改成功", Toast.LENGTH_SHORT).show();
				if (json != null) {
					// Both URLs are taken from every reply, whichever image was changed.
					YouwoApplication.bgImageUrl = json.getString("bgimageurl");
					YouwoApplication.headImageUrl = json.getString("avantaimageurl");
					// AppConfig.pictureTarget, set when the image source was chosen, decides
					// which view is refreshed: 1 avatar, 2 background, anything else neither.
					if (AppConfig.pictureTarget == 1) {
						activity.imageLoader.displayImage(YouwoApplication.headImageUrl,
								activity.headImage,
								new AvatarLoadingListener(this));
					} else if (AppConfig.pictureTarget == 2) {
						activity.imageLoader.displayImage(
								YouwoApplication.bgImageUrl, activity.bgImage);
					}
					SharedPreferences sharedPreferences = activity.getSharedPreferences(
							"token", Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("myheadImage", YouwoApplication.headImageUrl);
					edit.putString("mybg", YouwoApplication.bgImageUrl);
					edit.commit();
					// Result code 102 is set only when data is present, although the success toast
					// shows either way.
					activity.setResult(102);
				}
			} else if (ret.equals("1")) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			} else if (ret.equals("2")) {
				activity.handleTokenExpired();
			}
		}
	}
}
