/*
 * Sends a tapped event row to the EventListAdapter's handler as a Message with what = 105. The
 * message carries the row's JSON as a string under "item", plus "favoritesId" and "position".
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

class EventItemClickListener implements View.OnClickListener {
	final EventListAdapter adapter;

	private final String favoritesId;

	private final int position;

	EventItemClickListener(EventListAdapter adapter, String favoritesId,
			int position) {
		this.adapter = adapter;
		this.favoritesId = favoritesId;
		this.position = position;
	}

	public void onClick(View view) {
		// The tag must be the JSONObject that EventListAdapter.getView stores on the row. Another
		// tag type throws ClassCastException, and a missing tag throws NullPointerException.
		JSONObject obj = (JSONObject) view.getTag();
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("item", obj.toJSONString());
		bundle.putString("favoritesId", favoritesId);
		bundle.putInt("position", position);
		msg.setData(bundle);
		msg.what = 105;
		adapter.handler.sendMessage(msg);
	}

}
