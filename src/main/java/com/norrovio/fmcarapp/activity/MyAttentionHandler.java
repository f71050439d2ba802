package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Messages to the feed screen: 1 a push arrived (reload the unread count), 2 publishing failed and
 * the post went to the drafts, 3 publishing succeeded (reload the timeline), 105 an event row was
 * tapped in the official events list.
 */
class MyAttentionHandler extends Handler {
	final MyAttention activity;

	MyAttentionHandler(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.loadMessageCount();
			break;
		case 2:
			Toast.makeText(activity, "发布失败，已保存到草稿箱", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
			activity.onRefresh();
			break;
		case 105:
			String item = msg.getData().getString("item");
			// Kept so that EventDetail's result (request 201) can update this row; -1 when absent.
			activity.selectedPosition = msg.getData().getInt("position", -1);
			if (!TextUtils.isEmpty(item)) {
				// The event's fields go over as extras of their own type, as EventDetail reads them.
				Intent intent = new Intent(activity, EventDetail.class);
				// Booleans and Integers keep their type; everything else, including nested objects
				// and null, goes as a string, so null becomes "null".
				for (Map.Entry<String, Object> field : JSONObject.parseObject(item).entrySet()) {
					Object value = field.getValue();
					if (value instanceof Boolean) {
						intent.putExtra(field.getKey(), (Boolean) value);
					} else if (value instanceof Integer) {
						intent.putExtra(field.getKey(), (Integer) value);
					} else {
						intent.putExtra(field.getKey(), String.valueOf(value));
					}
				}
				// Put after the loop, so it overrides any favoritesId copied from the item.
				intent.putExtra("favoritesId", msg.getData().getString("favoritesId"));
				activity.startActivityForResult(intent, 201);
			}
			break;
		}
	}
}
