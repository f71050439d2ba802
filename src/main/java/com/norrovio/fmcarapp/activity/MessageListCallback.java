/*
 * Builds the friend-message list from the first-page reply, mirroring FirstPageCallback but for
 * FriendMessageFragment.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.MessageFriendAdapter;
import com.alibaba.fastjson.JSONObject;

/**
 * 第一次获取列表后，初始化并绑定Listview(刷新进入页面时获取)
 * 
 */
class MessageListCallback implements BaseActivity.ResultCallback<Object> {

	final FriendMessageFragment fragment;

	MessageListCallback(FriendMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result, boolean success) {
		fragment.dismissProgressDialog();
		if (result != null) {
			JSONObject jo = result.toString().startsWith("{") ? (JSONObject) result : null;
			// Replies that reach a fragment without an activity are dropped, as the adapter and
			// toast need a context.
			if (jo != null && fragment.getActivity() != null) {
				String ret = jo.getString("ret");
				String msg = jo.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject job = jo.getJSONObject("data");
						// "isMore" decides whether pull-to-load stays enabled.
						fragment.isMore = job.getBoolean("isMore");
						if (fragment.isMore) {
							fragment.listView.setPullLoadEnable(true);
						} else {
							fragment.listView.setPullLoadEnable(false);
						}
						fragment.timestamp = job.getString("timestamp");
						// The reminds array is kept on the fragment so MoreRemindsCallback can
						// append later pages to the same array the adapter was given.
						fragment.reminds = job.getJSONArray("reminds");
						fragment.adapter = new MessageFriendAdapter(fragment.getActivity(), fragment.reminds, fragment.handler);
						fragment.listView.setAdapter(fragment.adapter);
						// What 6 makes MessagesListHandler hide the badge on tab 2.
						MessagesList.handler.sendEmptyMessage(6);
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
