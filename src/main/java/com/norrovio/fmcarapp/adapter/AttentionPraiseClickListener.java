/*
 * Toggles a post's praise the moment it is clicked. It changes the shown count by one, swaps the
 * button background, flips the FeedData flag, stores the new flag and count in the post JSON, and
 * then calls sendPraise. Nothing happens while the network is unavailable.
 */
package com.norrovio.fmcarapp.adapter;

import android.util.Log;
import android.view.View;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.HttpUtil;

class AttentionPraiseClickListener implements View.OnClickListener {
	final AttentionAdapter adapter;
	private final AttentionAdapter.FeedData feedData;

	AttentionPraiseClickListener(AttentionAdapter adapter, AttentionAdapter.FeedData catchFeedData) {
		super();
		this.adapter = adapter;
		this.feedData = catchFeedData;
	}

	@Override
	public void onClick(View v) {
		if (HttpUtil.isNetworkAvailable(adapter.context)) {
			if (!feedData.isPraise) {// 没点过赞
				Log.i("xxx", "没点过赞，去点赞");
				// The count is parsed from the displayed text, which getView sets to a plain
				// integer; e.g. "7" becomes 8 here and 6 in the other branch.
				int i = Integer.parseInt(feedData.phizCountView.getText()
						.toString()) + 1;
				feedData.phizCountView.setText("" + i);
				feedData.phizButton
						.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz_blue);

				// The flag and count are also written into the post JSON, so a later bind of this
				// post shows the new state.
				feedData.isPraise = !feedData.isPraise;

				feedData.feed.put("isPraise", feedData.isPraise);
				feedData.feed.put("praise", i);

				adapter.sendPraise(feedData.feedFatherId, feedData.feedId,
						String.valueOf(feedData.no));
			} else {// 已经点赞过
				Log.i("xxx", "点过赞的，取消赞");
				int i = Integer.parseInt(feedData.phizCountView.getText()
						.toString()) - 1;
				feedData.phizCountView.setText("" + i);
				feedData.phizButton
						.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz);

				feedData.isPraise = !feedData.isPraise;

				feedData.feed.put("isPraise", feedData.isPraise);
				feedData.feed.put("praise", i);

				adapter.sendPraise(feedData.feedFatherId, feedData.feedId,
						String.valueOf(feedData.no));
			}
		}
	}
}
