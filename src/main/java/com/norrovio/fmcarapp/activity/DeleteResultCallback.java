/*
 * Reads the server reply to a system-message delete. Code "1" shows the server message and "2"
 * forces logout; "0" needs no work because the row was already removed from the list before the
 * request was sent.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

// 删除消息回调
class DeleteResultCallback implements BaseActivity.ResultCallback<Object> {

	final SystemMessageFragment fragment;

	DeleteResultCallback(SystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result, boolean success) {
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			if (jo != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {

					} else if (ret.equals("1")) {
						Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						fragment.forceLogout();
					}
				}
			}
		}
	}

}
