package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

import com.norrovio.fmcarapp.util.AppConfig;

/** 修改头像的图片来源选择事件 */
class AvatarSourceClickListener implements DialogInterface.OnClickListener {
	final MyInfoActivity activity;

	AvatarSourceClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Picture target 1 is set before either choice so later image handling treats the picked
		// picture as the avatar.
		AppConfig.pictureTarget = 1;
		// which 0 runs takePhoto, which 1 opens the gallery; any other index only sets the target.
		if (which == 0) {
			activity.takePhoto();
		} else if (which == 1) {
			activity.pickFromGallery("");
		}
	}
}
