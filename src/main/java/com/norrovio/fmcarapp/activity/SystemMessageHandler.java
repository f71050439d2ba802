/*
 * Acts on row events from the system-message adapter. What 110 stores the message fields and asks
 * for delete confirmation; what 211 stores them and opens EventDetail for the activity.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SystemMessageHandler extends Handler {

	final SystemMessageFragment fragment;

	SystemMessageHandler(SystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		switch (msg.what) {
		case 110:// 删除消息
			fragment.remindType = data.getString("remindType");
			fragment.remindId = data.getString("remindId");
			// A missing position is read as -1.
			fragment.position = data.getInt("position", -1);
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage("是否确认删除本条消息？").setTitle("我的4S店提示");
			// The dialog buttons read the fields just stored, so those fields must be set before
			// the dialog is shown.
			builder.setPositiveButton("确定", new DeleteConfirmListener(this));
			builder.setNegativeButton("取消", new DismissClickListener(this));
			builder.create().show();
			break;
		case 211:// 点击活动专题
			fragment.remindType = data.getString("remindType");
			fragment.remindId = data.getString("remindId");
			fragment.position = data.getInt("position", -1);
			String activityId = data.getString("activityId");
			boolean isMessage = data.getBoolean("isMessage");
			Intent intent = new Intent(fragment.getActivity(), EventDetail.class);
			intent.putExtra("activityId", activityId);
			intent.putExtra("isMessage", isMessage);
			// Starting from the fragment routes the result to
			// SystemMessageFragment.onActivityResult, which checks code 211.
			fragment.startActivityForResult(intent, 211);
			break;
		}
	}

}
