/*
 * Handles the reply to an avatar upload from MyInfoActivity. On ret 0 it shows a success toast,
 * stores the new avatar URL in YouwoApplication.headImageUrl and under myheadImage in the token
 * preferences, shows the image round in headImage, and sets result code 103. A ret of 1 toasts msg
 * and 2 runs the expired-token handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.application.YouwoApplication;
import com.alibaba.fastjson.JSONObject;

/** 修改头像异步请求回调,请求完成处理 */
class AvatarUploadCallback implements BaseActivity.ResultCallback<Object> {
	final MyInfoActivity activity;

	AvatarUploadCallback(MyInfoActivity activity) {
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
			JSONObject json = obj.getJSONObject("data");
			Toast.makeText(activity, "更改成功", Toast.LENGTH_SHORT).show();
			// If data is missing, the toast and result code 103 still happen, but the stored URL
			// and the shown image stay as they were.
			if (json != null) {
				YouwoApplication.headImageUrl = json.getString("avantaimageurl");
				activity.tokenEditor.putString("myheadImage",
						YouwoApplication.headImageUrl);
				activity.tokenEditor.commit();
				activity.imageLoader
						.displayImage(YouwoApplication.headImageUrl, activity.headImage,
								new AvatarUpdateLoadingListener(this));
			}
			activity.setResult(103);
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
