/*
 * Receives feed-row actions from the personal-centre list through the activity's handler. Both
 * messages copy feedFatherId and no onto the activity, and no defaults to -1. what 1 stores the
 * row as feedIndex and asks the user to confirm a delete. what 2 stores it as draftIndex and opens
 * the draft popup. Other values are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;

/**
 * 个人中心帖子 点击事件
 * 
 */
class PersonalCenterMessageHandler extends Handler {
	final MyPersonalCenterActivity activity;

	PersonalCenterMessageHandler(MyPersonalCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 删除单条状态界面
		if (msg.what == 1) {
			Bundle bundle = msg.getData();
			activity.feedFatherId = bundle.getString("feedFatherId");
			activity.feedNo = bundle.getInt("no", -1);
			activity.feedIndex = bundle.getInt("position", -1);
			activity.showRemindDialog(R.layout.reminddialog3, "删除本条内容？", "删除", "取消");
		} else if (msg.what == 2) {
			Bundle bundle = msg.getData();
			activity.feedFatherId = bundle.getString("feedFatherId");
			activity.feedNo = bundle.getInt("no", -1);
			activity.draftIndex = bundle.getInt("position", -1);
			activity.showDraftPopup();
		}
	}
}
