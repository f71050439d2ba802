/*
 * Handles the reply to a friend search. It hides the loading indicator and then reads the reply as
 * a JSON object with ret and msg fields. A ret of 0 binds a new FriendSearchAdapter over the data
 * array to the result list and shows the list. A ret of 1 shows msg as a toast, and 2 runs the
 * expired-token handling.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.FriendSearchAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 查询好友异步请求,请求完成处理 */
class AddFriendsSearchCallback implements BaseActivity.ResultCallback<Object> {
	final AddFriendsActivity activity;

	AddFriendsSearchCallback(AddFriendsActivity activity) {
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
		// Only a reply whose text starts with a brace is cast to JSONObject. Any other reply ends
		// the callback without a message.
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
			JSONArray jsonArray = obj.getJSONArray("data");
			FriendSearchAdapter adapter = new FriendSearchAdapter(activity,
					jsonArray, activity.imageLoader, activity.displayOptions);
			activity.resultListView.setAdapter(adapter);
			activity.resultListView.setVisibility(View.VISIBLE);
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
