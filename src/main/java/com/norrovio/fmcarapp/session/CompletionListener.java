package com.norrovio.fmcarapp.session;

import android.media.MediaPlayer;

// Notifies the listener when playback has completed
class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer owner;

	CompletionListener(VoicePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// refresh() is called on whatever thread MediaPlayer uses to deliver its callbacks.
		owner.listener.refresh();

	}

}
