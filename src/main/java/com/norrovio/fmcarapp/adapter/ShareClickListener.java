/*
 * Passes a share request for one feed item to the adapter's handler instead of sharing here. Each
 * click sends a Message with what set to 1 and a Bundle holding the content, picture URL and web
 * URL captured when the listener was built.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final FeedDetailAdapter adapter;
	private final String shareContent;
	private final String sharePicUrl;
	private final String shareWebUrl;

	ShareClickListener(FeedDetailAdapter adapter, String shareContent, String sharePicUrl,
			String shareWebUrl) {
		this.adapter = adapter;
		this.shareContent = shareContent;
		this.sharePicUrl = sharePicUrl;
		this.shareWebUrl = shareWebUrl;
	}

	@Override
	public void onClick(View v) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message msg = Message.obtain();

		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putString("sharePicUrl", sharePicUrl);
		bundle.putString("shareWebUrl", shareWebUrl);
		msg.what = 1;
		msg.setData(bundle);

		adapter.handler.sendMessage(msg);
	}

}
