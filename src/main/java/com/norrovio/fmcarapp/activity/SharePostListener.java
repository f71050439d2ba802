/*
 * Single-platform share listener that shows toasts on the activity held by its
 * ShareDemoClickListener host: one when sharing starts and one on completion.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {

	final ShareDemoClickListener host;

	SharePostListener(ShareDemoClickListener host) {
		this.host = host;
	}

	@Override
	public void onStart() {
		Toast.makeText(host.activity, "分享开始", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		// Only status code 200 counts as success; any other code shows the failure toast.
		if(stCode == 200){
			Toast.makeText(host.activity, "分享成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(host.activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

}
