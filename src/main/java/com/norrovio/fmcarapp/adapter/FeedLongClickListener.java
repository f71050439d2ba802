/*
 * Long-press handler for personal feed rows. It packs the row's feedFatherId, no and position into
 * a Bundle on a message with what = 1 and posts it to the adapter's handler, so whoever owns that
 * handler decides what happens.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class FeedLongClickListener implements View.OnLongClickListener {
	final MyPersonalAdapter adapter;
	private final String feedFatherId;
	private final int no;
	private final int position;

	FeedLongClickListener(MyPersonalAdapter adapterMyPersonal, String feedFatherId, int no, int position) {
		this.adapter = adapterMyPersonal;
		this.feedFatherId = feedFatherId;
		this.no = no;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("feedFatherId", feedFatherId);
		data.putInt("no", no);
		data.putInt("position", position);
		msg.setData(data);
		adapter.handler.sendMessage(msg);
		// Returning false reports the long press as not consumed.
		return false;
	}

}
