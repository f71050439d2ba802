/*
 * Handles a tap on a friend-search row by starting a personal-center activity. If the row's userId
 * equals YouwoApplication.userId it opens MyPersonalCenterActivity; otherwise it opens
 * OtherPersonalCenterActivity with the id passed as the "userId" extra.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class FriendSearchPersonalCenterClickListener implements View.OnClickListener {
	final FriendSearchAdapter adapter;
	private final String userId;

	FriendSearchPersonalCenterClickListener(FriendSearchAdapter mAdapter,String userId) {
		this.adapter = mAdapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		// An empty or null userId makes the tap do nothing.
		if(!TextUtils.isEmpty(userId)){
			if(userId.equals(YouwoApplication.userId)) {
				intent = new Intent(adapter.context,MyPersonalCenterActivity.class);
			}else{
				intent = new Intent(adapter.context,OtherPersonalCenterActivity.class);
				intent.putExtra("userId", userId);
			}
			adapter.context.startActivity(intent);
		}
	}

}
