// Part of the Umeng share stand-in (see UMSocialService): the end of a share, reported as done.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareDone implements Runnable {
	private final UMSocialService service;
	private final SHARE_MEDIA platform;
	private final SocializeListeners.SnsPostListener listener;

	ShareDone(UMSocialService service, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		this.service = service;
		this.platform = platform;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onComplete(platform, 200, new SocializeEntity(service.descriptor));
	}
}
