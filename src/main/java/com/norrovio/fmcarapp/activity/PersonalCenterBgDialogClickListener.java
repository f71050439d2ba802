package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

import com.norrovio.fmcarapp.util.AppConfig;

/** 修改背景图片事件 */
class PersonalCenterBgDialogClickListener implements DialogInterface.OnClickListener {
	final MyPersonalCenterActivity activity;

	PersonalCenterBgDialogClickListener(MyPersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picture target 2 marks the picked picture as the background, so the update callback
		// refreshes bgImage instead of the avatar.
		AppConfig.pictureTarget = 2;
		if (which == 0) {
			activity.startCamera();
		} else if (which == 1) {
			activity.startGallery();
		}
	}
}
