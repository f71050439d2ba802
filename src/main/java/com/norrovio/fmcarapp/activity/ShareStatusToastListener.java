/*
 * Multi-platform share listener that shows a toast when sharing starts and, on completion, shows
 * the MultiStatus text as a long toast.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 
 * 分享内容同时分享到多个平台回调监听器。
 */
class ShareStatusToastListener implements SocializeListeners.MulStatusListener {

	final ShareDemoActivity activity;

	ShareStatusToastListener(ShareDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Toast.makeText(activity, "开始分享.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {
		// The st code is not checked here, so the same toast appears whatever the outcome.
		Toast.makeText(activity, multiStatus.toString(), Toast.LENGTH_LONG).show();
	}
}
