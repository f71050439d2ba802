/*
 * Turns a tap on a comment row into a reply target. It records the comment id and the author's
 * user id, and sets the input hint to "回复：" plus the author's nickname.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

class  EventCommentsItemClickListener implements AdapterView.OnItemClickListener{
	final EventCommentsActivity activity;
	
	EventCommentsItemClickListener(EventCommentsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the last row is ignored. Positions are shifted down by one to reach adapter
		// indexes, so list position 1 maps to comment 0.
		if(position != activity.commentListView.getCount() - 1){
			activity.commentId = activity.commentAdapter.getCommentId(position-1);
			final String ownerName = activity.commentAdapter.getNickName(position-1);
			activity.replyUserId = activity.commentAdapter.getUserId(position-1);
			activity.inputEdit.setHint("回复："+ownerName);
		}
	}
}
