/*
 * Cancel button of the favourite-delete dialog. It only closes the activity's dialog2, and only
 * when that dialog exists and is showing.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

/** 收藏删除对话框取消按钮点击事件 */
class DismissDialogClickListener implements View.OnClickListener {
	final MyFavoritesActivity activity;

	DismissDialogClickListener(MyFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog2 != null && activity.dialog2.isShowing()) {
			activity.dialog2.dismiss();
		}
	}
}
