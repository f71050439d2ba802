/*
 * Receives a delete request from the comment list, records the comment id and row position on
 * TrendCommentsActivity, and then asks the user to confirm.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;

class CommentDeleteHandler extends Handler {
	
	final TrendCommentsActivity activity;

	CommentDeleteHandler(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		activity.deleteCommentId = bundle.getString("commentId");
		// The position falls back to -1 when it is absent. The id is overwritten even when it is
		// empty, but then no dialog is shown.
		activity.deletePosition = bundle.getInt("position", -1);
		if (!TextUtils.isEmpty(activity.deleteCommentId)) {
			activity.showRemindDialog(R.layout.reminddialog, "是否删除评论", "删除", "取消");
		}
	}
}
