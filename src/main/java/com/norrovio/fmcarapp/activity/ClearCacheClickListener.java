/*
 * Dialog button listener that starts a new ClearCacheThread on each click, so the file deletion
 * runs off the UI thread.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

class ClearCacheClickListener implements DialogInterface.OnClickListener {
	final SystemInfoSettingActivity activity;

	ClearCacheClickListener(SystemInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClearCacheThread cleanThread = new ClearCacheThread(this);
		cleanThread.start();
	}
}
