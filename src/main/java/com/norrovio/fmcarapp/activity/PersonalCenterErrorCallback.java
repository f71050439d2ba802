/*
 * Handles replies to personal-centre requests whose success needs no screen change. It always
 * dismisses loading and calls onLoadComplete first. For a JSON object reply, ret 1 toasts msg and
 * ret 2 runs the expired-token handling. A ret of 0, a null ret or any other value does nothing.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/** 个人中心请求回调,处理错误返回 */
class PersonalCenterErrorCallback implements BaseActivity.ResultCallback<Object> {
	final MyPersonalCenterActivity activity;

	PersonalCenterErrorCallback(MyPersonalCenterActivity activity) {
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
				return;
			} else if (ret.equals("1")) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			} else if (ret.equals("2")) {
				activity.handleTokenExpired();
			}
		}
	}
}
