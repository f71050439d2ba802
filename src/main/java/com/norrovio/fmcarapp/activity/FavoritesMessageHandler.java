/*
 * Handles messages that the favourites list sends through the activity's handler. Message 101 asks
 * the user to confirm deleting the item at arg1. Message 105 opens the event detail for a tapped
 * item, unless the item is marked deleted. Message 106 offers to remove an item that no longer
 * exists. Both delete paths pass the item JSON and its favoritesId to showDialog.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONObject;

class FavoritesMessageHandler extends Handler {
	final MyFavoritesActivity activity;

	FavoritesMessageHandler(MyFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			// Without an adapter there is no item to look up, so the message is dropped.
			if (activity.favoritesAdapter != null) {
				int position = msg.arg1;
				// arg1 carries the row position of the item to delete.
				JSONObject object = (JSONObject) activity.favoritesAdapter
						.getItem(position);
				activity.showDialog(R.layout.reminddialog3, "是否确认删除本条收藏？",
						"确认", "取消", object, object.getString("favoritesId"));
			}
			break;

		case 105:
			Bundle bundle = msg.getData();
			String data = bundle.getString("item");
			String favoritesId = bundle.getString("favoritesId");
			// The position is stored before the item string is checked, so it updates even when
			// item is empty. It defaults to -1 when absent.
			activity.selectedPosition = bundle.getInt("position", -1);
			if (!TextUtils.isEmpty(data)) {
				JSONObject obj = JSONObject.parseObject(data);
				String activityId = obj.getString("activityId");
				String createAt = obj.getString("createAt");
				// The activtiyStatus field is read into isFavoritesData and passed on under the
				// same activtiyStatus key.
				boolean isFavoritesData = obj.getBoolean("activtiyStatus");
				String title = obj.getString("title");
				String registrationTime = obj.getString("registrationTime");
				String isFavorites = obj.getString("isFavorites");
				String address = obj.getString("address");
				String money = obj.getString("money");
				boolean isInterest = obj.getBoolean("isInterest");
				boolean isJoin = obj.getBoolean("isJoin");
				// getIntValue and getBooleanValue give 0 and false when a field is missing.
				int joinNumber = obj.getIntValue("joinNumber");
				int interestNumber = obj.getIntValue("interestNumber");
				int commentNumber = obj.getIntValue("commentNumber");
				int shareNumber = obj.getIntValue("shareNumber");

				boolean isDelete = obj.getBooleanValue("isDelete");
				// A deleted item gets a one-button confirm dialog that carries the whole parsed
				// item. The detail screen is not opened.
				if (isDelete) {
					// 弹出提示dialog,收藏夹中删除此条
					activity.showDialog(R.layout.reminddialog_confirm,
							"该条信息已不存在，确认删除", "确认", null, obj, favoritesId);
					return;
				}
				Intent intent = new Intent(activity, EventDetail.class);
				intent.putExtra("activityId", activityId);
				intent.putExtra("createAt", createAt);
				intent.putExtra("title", title);
				intent.putExtra("registrationTime", registrationTime);
				intent.putExtra("activtiyStatus", isFavoritesData);
				intent.putExtra("address", address);
				intent.putExtra("money", money);
				intent.putExtra("isInterest", isInterest);
				intent.putExtra("isJoin", isJoin);
				intent.putExtra("joinNumber", joinNumber);
				intent.putExtra("interestNumber", interestNumber);
				intent.putExtra("commentNumber", commentNumber);
				intent.putExtra("shareNumber", shareNumber);
				intent.putExtra("isFavorites", isFavorites);
				intent.putExtra("favoritesId", favoritesId);
				activity.startActivityForResult(intent, 201);
			}

			break;

		case 106:
			Bundle data5 = msg.getData();
			String result2 = data5.getString("item");
			String temp2 = data5.getString("itemDelete");
			String favoritesId2 = data5.getString("favoritesId");
			// Only a non-empty item string opens the dialog. The JSON given to the dialog is
			// parsed from the separate itemDelete string.
			if (!TextUtils.isEmpty(result2)) {
				// 弹出提示dialog,收藏夹中删除此条
				JSONObject json = JSONObject.parseObject(temp2);
				activity.showDialog(R.layout.reminddialog_confirm,
						"该条信息已不存在，确认删除", "确认", null, json, favoritesId2);
			}
			break;

		default:
			break;
		}
	}
}
