/*
 * Forwards a tapped POI name to the list adapter's Handler as the message obj. The what field
 * stays 0, because an obtained Message starts cleared.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Message;
import android.view.View;

class PoiClickListener implements View.OnClickListener {
	final PoiListAdapter adapter;
	private final String poiName;

	PoiClickListener(PoiListAdapter mAdapter, String name) {
		this.adapter = mAdapter;
		this.poiName = name;
	}

	@Override
	public void onClick(View arg0) {
		Message msg = Message.obtain();
		msg.obj = poiName;
		adapter.handler.sendMessage(msg);
	}

}
