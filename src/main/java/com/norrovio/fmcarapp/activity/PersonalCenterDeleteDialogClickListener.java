package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

import com.norrovio.fmcarapp.util.AppConfig;

/** 修改头像的图片来源选择事件 */
class PersonalCenterDeleteDialogClickListener implements DialogInterface.OnClickListener {
	final MyPersonalCenterActivity activity;

	PersonalCenterDeleteDialogClickListener(MyPersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picture target 1 marks the picked picture as the avatar; the update callback reads it to
		// choose which image to refresh.
		AppConfig.pictureTarget = 1;
		if (which == 0) {
			activity.startCamera();
		} else if (which == 1) {
			activity.startGallery();
		}
	}
}
