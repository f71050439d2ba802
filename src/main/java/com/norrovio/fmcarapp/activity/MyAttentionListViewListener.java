package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.view.MListView;

/**
 * Pulling and loading more while the list shows the official events.
 */
class MyAttentionListViewListener implements MListView.OnLoadListener {
	final MyAttention activity;

	MyAttentionListViewListener(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The flag lets the first-page callback end the pull header.
		activity.refreshRequested = true;
		activity.loadEventList();
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreEvents();
	}
}
