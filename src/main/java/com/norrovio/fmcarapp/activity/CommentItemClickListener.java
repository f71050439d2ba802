/*
 * Turns a tap on a comment row into a reply target by storing that comment's id and showing its
 * author's nickname in the input hint.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	
	final TrendCommentsActivity activity;

	CommentItemClickListener(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The last list row is ignored, and list positions run one ahead of adapter indexes, so
		// tapping position 3 replies to comment index 2.
		if (position != (activity.commentListView.getCount() - 1)) {
			activity.replyCommentId = activity.commentAdapter.getCommentId(position - 1);
			String nickName = activity.commentAdapter.getNickName(position - 1);
			activity.inputEditText.setHint("回复：" + nickName);
		}

	}

}
