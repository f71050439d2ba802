/*
 * Handler that turns VoicePlayer's download-complete message 101 into playback on a new thread.
 */
package com.norrovio.fmcarapp.session;

import android.os.Handler;
import android.os.Message;

// Starts playback once a voice file has been downloaded
class DownloadHandler extends Handler {

	final VoicePlayer owner;

	DownloadHandler(VoicePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		if (msg.what == 101) {
			// stop() sets pendingPlay to 0, so a download that finishes after a stop starts
			// nothing.
			if (owner.pendingPlay == 1) {
			
				String url = (String) msg.obj;
				new Thread(owner.new PlayTask(url)).start();
			}
		}

	}

}
