/*
 * Positive-button listener of the update dialog. It starts UpdateService with the URL captured
 * when the dialog was built, passed under "updateurl".
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.norrovio.fmcarapp.service.UpdateService;

/**
 * Starts the update download from the feed's update dialog.
 */
class MyAttentionUpdateClickListener implements DialogInterface.OnClickListener {
	final MyAttention activity;
	private final String url;

	MyAttentionUpdateClickListener(MyAttention activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Neither the dialog nor the button index is read.
		Intent updateIntent = new Intent(activity, UpdateService.class);
		updateIntent.putExtra("updateurl", url);
		activity.startService(updateIntent);
	}
}
