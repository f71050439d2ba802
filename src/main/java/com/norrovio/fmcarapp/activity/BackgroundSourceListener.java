package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

import com.norrovio.fmcarapp.util.AppConfig;

/**
 * Choice 0 calls takePhoto and choice 1 calls pickFromGallery.
 */
class BackgroundSourceListener implements DialogInterface.OnClickListener {

	final MineSetting setting;

	BackgroundSourceListener(MineSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picture target 2 is set before either choice and lets BackgroundUpdateCallback show the
		// new image.
		AppConfig.pictureTarget = 2;
		if (which == 0) {
			setting.takePhoto();
		} else if (which == 1) {
			setting.pickFromGallery();
		}
	}

}
