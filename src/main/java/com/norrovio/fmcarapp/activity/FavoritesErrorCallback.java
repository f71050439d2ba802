/*
 * Reply handler for a favourites request that changes nothing on success. A ret of 0 returns
 * quietly and 1 shows msg as a toast. It dismisses no loading indicator, and it ignores every
 * other ret value, including 2.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/** 收藏请求回调，仅提示错误信息 */
class FavoritesErrorCallback implements BaseActivity.ResultCallback<Object> {
	final MyFavoritesActivity activity;

	FavoritesErrorCallback(MyFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean ok) {
		if (data == null) {
			return;
		}
		JSONObject obj = null;
		if (data.toString().startsWith("{")) {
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
			return;
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
