/*
 * Finishes the feed screen on every broadcast it receives.
 */
package com.norrovio.fmcarapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到退出广播时关闭关注动态界面
 */
class MyAttentionFinishReceiver extends BroadcastReceiver {
	final MyAttention activity;

	MyAttentionFinishReceiver(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents are never read.
		activity.finish();
	}
}
