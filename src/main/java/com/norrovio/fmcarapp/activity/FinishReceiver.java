/*
 * Calls finish() on the activity given to the constructor for every broadcast it receives,
 * ignoring the intent's action and extras.
 */
package com.norrovio.fmcarapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时关闭当前界面
 */
class FinishReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	FinishReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
