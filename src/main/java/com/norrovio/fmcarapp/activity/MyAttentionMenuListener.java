package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.slidmenu.SlidingMenu;

/**
 * The tag menu has closed: the tab bar comes back, and a tag picked in the menu is applied — the
 * official events (tag id "0") or the timeline of that tag.
 */
class MyAttentionMenuListener implements SlidingMenu.OnClosedListener {
	final MyAttention activity;

	MyAttentionMenuListener(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		HomeActivity.showTabBar();
		if (activity.pendingReload) {
			// Cleared first, so a later close with no new pick reloads nothing.
			activity.pendingReload = false;
			activity.titleView.setText(activity.pendingTag);
			// Tag id "0" selects the official events.
			if ("0".equals(activity.tagId)) {
				activity.showOfficialEvents();
			} else {
				activity.onRefresh();
			}
		}
	}
}
