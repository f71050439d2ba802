/*
 * Reply handler for a FriendMessageFragment request whose only visible effect is an error toast.
 * Code "1" shows the server "msg", while "0", any other code and non-JSON replies are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class ErrorToastCallback implements BaseActivity.ResultCallback<Object> {

	final FriendMessageFragment fragment;

	ErrorToastCallback(FriendMessageFragment fragment) {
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
					}
				}
			}
		}
	}

}
