package com.norrovio.fmcarapp.activity;

import java.util.TimerTask;

/**
 * Runs on the timer's thread; asks the screen's handler to reload the unread count.
 */
class MyAttentionRefreshTimerTask extends TimerTask {
	final MyAttention activity;

	MyAttentionRefreshTimerTask(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only posts message 1; the reload itself runs in the handler.
		activity.handler.sendEmptyMessage(1);
	}
}
