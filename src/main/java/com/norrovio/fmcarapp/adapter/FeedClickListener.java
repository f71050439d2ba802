/*
 * Captures a post's fields when MyPersonalAdapter binds a row. On a tap it copies each field into
 * an Intent extra and starts FeedDetail from the adapter's context, so the detail screen opens
 * without fetching the post again.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.FeedDetail;

/**
 * Opens the feed detail screen for a post of the personal centre, with the post and its
 * author's data.
 */
class FeedClickListener implements View.OnClickListener {
	/**
	 * Kept for its context, which builds the Intent and starts the activity.
	 */
	final MyPersonalAdapter adapter;
	/**
	 * All fixed at construction, so a tap sends the values the row was bound with, even if the
	 * underlying data changed later.
	 */
	private final String feedFatherId, feedFaceId, userId, nickName, avatarUrl, gender, carSeries, driving,
			activity, tagName, title, feedId, favoritesId, createAt, isFavorites;
	private final int no;

	FeedClickListener(MyPersonalAdapter adapter, String feedFatherId, String feedFaceId, int no, String userId,
			String nickName, String avatarUrl, String gender, String carSeries, String driving, String activity,
			String tagName, String title, String feedId, String favoritesId, String createAt, String isFavorites) {
		this.adapter = adapter;
		this.feedFatherId = feedFatherId;
		this.feedFaceId = feedFaceId;
		this.no = no;
		this.userId = userId;
		this.nickName = nickName;
		this.avatarUrl = avatarUrl;
		this.gender = gender;
		this.carSeries = carSeries;
		this.driving = driving;
		this.activity = activity;
		this.tagName = tagName;
		this.title = title;
		this.feedId = feedId;
		this.favoritesId = favoritesId;
		this.createAt = createAt;
		this.isFavorites = isFavorites;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, FeedDetail.class);
		intent.putExtra("feedFatherId", feedFatherId);
		intent.putExtra("feedFaceId", feedFaceId);
		// The only int extra; FeedDetail has to read it as an int, and every other extra as a
		// String, isFavorites included.
		intent.putExtra("no", no);
		intent.putExtra("userId", userId);
		intent.putExtra("nickName", nickName);
		// The key is "avantaImageUrl", not the field's name, so the detail screen must read that
		// spelling.
		intent.putExtra("avantaImageUrl", avatarUrl);
		intent.putExtra("gender", gender);
		intent.putExtra("carSeries", carSeries);
		intent.putExtra("driving", driving);
		intent.putExtra("activity", activity);
		intent.putExtra("tagName", tagName);
		intent.putExtra("title", title);
		intent.putExtra("feedId", feedId);
		intent.putExtra("favoritesId", favoritesId);
		intent.putExtra("createAt", createAt);
		intent.putExtra("isFavorites", isFavorites);
		adapter.context.startActivity(intent);
	}
}
