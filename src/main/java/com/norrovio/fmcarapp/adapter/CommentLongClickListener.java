package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * A long press on one's own comment: its id and row go to the screen's handler, which asks
 * whether to delete it.
 */
class CommentLongClickListener implements View.OnLongClickListener {
	final TrendCommentsAdapter adapter;
	private final String commentId;
	private final int position;

	CommentLongClickListener(TrendCommentsAdapter adapter, String commentId, int position) {
		this.adapter = adapter;
		this.commentId = commentId;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// msg.what stays 0; the handler gets only the comment id and the row position.
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString("commentId", commentId);
		data.putInt("position", position);
		msg.setData(data);
		adapter.handler.sendMessage(msg);
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}
}
