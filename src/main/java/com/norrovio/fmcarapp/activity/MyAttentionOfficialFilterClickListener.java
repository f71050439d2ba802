package com.norrovio.fmcarapp.activity;

import android.view.View;

/**
 * The banner over the timeline leads to the dealer's official events.
 */
class MyAttentionOfficialFilterClickListener implements View.OnClickListener {
	final MyAttention activity;

	MyAttentionOfficialFilterClickListener(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set here because this path doesn't go through a tag from the menu.
		activity.titleView.setText("官方活动");
		activity.showOfficialEvents();
	}
}
