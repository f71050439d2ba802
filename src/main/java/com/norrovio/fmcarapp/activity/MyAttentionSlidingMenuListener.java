package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.slidmenu.SlidingMenu;

/**
 * The tag menu has opened: the tab bar hides behind it.
 */
class MyAttentionSlidingMenuListener implements SlidingMenu.OnOpenedListener {
	final MyAttention activity;

	MyAttentionSlidingMenuListener(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		// Shown again by MyAttentionMenuListener once the menu closes.
		HomeActivity.hideTabBar();
	}
}
