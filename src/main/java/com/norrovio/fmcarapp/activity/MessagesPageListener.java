/*
 * Keeps the title bar in step with swipes: when the pager settles on a page, the tab with the same
 * index is selected.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;

class MessagesPageListener implements ViewPager.OnPageChangeListener {
	
	final MessagesList messagesList;

	MessagesPageListener(MessagesList messagesList) {
		this.messagesList = messagesList;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int in) {
		MessagesList.titlesView.selectTab(in);
	}

}
