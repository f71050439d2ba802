/*
 * Background worker that deletes the app's files directory and the CacheKeyProvider cache path,
 * and empties the image loader's disc and memory caches. It reports to the activity handler with
 * message codes: 3 first, to show the progress dialog, then 1 when both directory deletions return
 * true and 2 otherwise.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.session.FileUtils;
import com.norrovio.fmcarapp.util.Logger;

class ClearCacheThread extends Thread {
	final ClearCacheClickListener clickListener;

	ClearCacheThread(ClearCacheClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		super.run();
		clickListener.activity.handler.sendEmptyMessage(3);
		boolean ret_val = FileUtils.deleteDir(clickListener.activity.getFilesDir().getPath());
		// The image-loader clears do not affect the outcome; only the two deleteDir results decide
		// between code 1 and code 2.
		clickListener.activity.imageLoader.clearDiscCache();
		clickListener.activity.imageLoader.clearMemoryCache();
		FileUtils file = new FileUtils();
		boolean removetag = file.deleteDir(CacheKeyProvider.getCachePath());
		Logger.debug("SystemInfoSettingActivity", "ret_val" + ret_val + "removetag" + removetag);
		if (ret_val && removetag) {
			clickListener.activity.handler.sendEmptyMessage(1);
		} else {
			clickListener.activity.handler.sendEmptyMessage(2);
		}

	}
}
