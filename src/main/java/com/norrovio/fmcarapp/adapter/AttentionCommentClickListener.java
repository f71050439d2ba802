/*
 * Opens the comments screen for a post when its reply area is clicked, but only while the network
 * is available, passing the post ids, sequence number, praise count and author id taken from the
 * FeedData tag on the clicked view.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.TrendCommentsActivity;
import com.norrovio.fmcarapp.util.HttpUtil;

class AttentionCommentClickListener implements View.OnClickListener {
	final AttentionAdapter adapter;

	AttentionCommentClickListener(AttentionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (HttpUtil.isNetworkAvailable(adapter.context)) {
			// The cast relies on getView having set a FeedData tag on llReplay, the only view this
			// listener is attached to.
			AttentionAdapter.FeedData tag = (AttentionAdapter.FeedData) v.getTag();
			Intent intent = new Intent(adapter.context, TrendCommentsActivity.class);
			intent.putExtra("feedFatherId", tag.feedFatherId);
			intent.putExtra("feedId", tag.feedId);
			intent.putExtra("no", tag.no);
			// The extra key "pariseCount" is used exactly as written, and the receiving screen
			// must read the same key.
			intent.putExtra("pariseCount", tag.praise);
			intent.putExtra("userId", tag.userId);

			adapter.context.startActivity(intent);
		}
	}
}
