/*
 * Handles the reply to saving the profile from MyInfoActivity. On ret 0 it toasts success, saves
 * the returned user data through SettingUtil.saveUserFromJson, sets result code 102 and closes the
 * screen. A ret of 1 toasts msg and 2 runs the expired-token handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

/** 保存个人信息回调,请求完成处理 */
class ProfileSaveCallback implements BaseActivity.ResultCallback<Object> {
	final MyInfoActivity activity;

	ProfileSaveCallback(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean ok) {
		activity.dismissLoading();
		if (data == null) {
			return;
		}
		JSONObject obj = null;
		String temp = data.toString();
		if (temp.startsWith("{")) {
			obj = (JSONObject) data;
		}
		if (obj == null) {
			return;
		}
		String ret = obj.getString("ret");
		String msg = obj.getString("msg");
		if (ret == null) {
			return;
		}
		if (ret.equals("0")) {
			Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			JSONObject object = obj.getJSONObject("data");
			SettingUtil.saveUserFromJson(activity, object);
			activity.setResult(102);
			// setResult comes before finish so that the caller receives 102. On any failure the
			// screen stays open.
			activity.finish();
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
