/*
 * Opens the post detail screen when a whole feed row is clicked. It copies the post ids, favourite
 * data, author fields, tag, creation time and declared image size into intent extras. It reads the
 * FeedData snapshot captured when the row was bound, together with the raw post JSON that snapshot
 * holds.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.FeedDetail;

class AttentionFeedItemClickListener implements View.OnClickListener {

	final AttentionAdapter adapter;
	/**
	 * Captured at bind time, so it describes the post this row showed when the listener was
	 * created.
	 */
	private final AttentionAdapter.FeedData feedData;

	AttentionFeedItemClickListener(AttentionAdapter adapter,
			AttentionAdapter.FeedData catchFeedData) {
		super();
		this.adapter = adapter;
		this.feedData = catchFeedData;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, FeedDetail.class);
		intent.putExtra("feedFatherId", feedData.feedFatherId);
		intent.putExtra("no", feedData.no);
		intent.putExtra("feedId", feedData.feedId);
		intent.putExtra("isFavorites", feedData.isFavorites);
		intent.putExtra("favoritesId", feedData.favoritesId);
		intent.putExtra("feedFaceId", feedData.feedFaceId);
		// 下面是帖子的用户的属性，而不是当前登录的用户
		intent.putExtra("userId", feedData.userId);
		intent.putExtra("title", feedData.title);

		// 头像数据
		intent.putExtra("nickName", feedData.nickName);
		intent.putExtra("avantaImageUrl", feedData.avantaImageUrl);
		intent.putExtra("gender", feedData.gender);
		intent.putExtra("carSeries", feedData.carSeries);
		intent.putExtra("driving", feedData.driving);
		intent.putExtra("activity", feedData.activity);
		intent.putExtra("tagName", feedData.tagName);
		// createAt and the image size have no FeedData fields, so they are read from the raw JSON;
		// getIntValue gives 0 when absent.
		intent.putExtra("createAt", feedData.feed.getString("createAt"));

		// 图片数据
		intent.putExtra("imgWide", feedData.feed.getIntValue("imgWide"));
		intent.putExtra("imgHigh", feedData.feed.getIntValue("imgHigh"));

		adapter.context.startActivity(intent);
	}
}
