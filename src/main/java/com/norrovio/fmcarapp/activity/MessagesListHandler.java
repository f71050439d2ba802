/*
 * Shows or hides the unread badge on each of the three message tabs, checking titlesView for null
 * first.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class MessagesListHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Odd codes show and even codes hide: 1 and 2 act on tab 0, 3 and 4 on tab 1, 5 and 6 on
		// tab 2; other codes do nothing.
		if (msg.what == 1) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.showBadge(0);
			}
		} else if (msg.what == 2) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.hideBadge(0);
			}
		} else if (msg.what == 3) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.showBadge(1);
			}
		} else if (msg.what == 4) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.hideBadge(1);
			}
		} else if (msg.what == 5) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.showBadge(2);
			}
		} else if (msg.what == 6) {
			if (MessagesList.titlesView != null) {
				MessagesList.titlesView.hideBadge(2);
			}
		}
	}

}
