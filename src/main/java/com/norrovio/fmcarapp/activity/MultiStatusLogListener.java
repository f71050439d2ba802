/*
 * Multi-platform share listener that logs the start of a follow action. When the overall status
 * code is 200, it logs each child key of the MultiStatus with its integer status.
 */
package com.norrovio.fmcarapp.activity;

import android.util.Log;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Iterator;
import java.util.Map;

class MultiStatusLogListener implements SocializeListeners.MulStatusListener {

	final ShareDemoActivity activity;

	MultiStatusLogListener(ShareDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Log.d("ShareDemoActivity", "Follow Start");
	}

	@Override
	public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
		// Any other status code produces no log output.
		if (st == 200) {
			Map<String, Integer> allChildren = multiStatus.getAllChildren();
			Iterator<String> iter = allChildren.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				Log.d("ShareDemoActivity", key + "    " + allChildren.get(key));
			}
		}

	}
}
