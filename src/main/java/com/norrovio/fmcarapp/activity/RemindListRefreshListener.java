/*
 * Connects the friend-message list gestures to FriendMessageFragment: pull-down reloads the first
 * page and pull-up fetches the next.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.MListView;

// 下拉刷新与上拉加载更多
class RemindListRefreshListener implements MListView.OnLoadListener {

	final FriendMessageFragment fragment;

	RemindListRefreshListener(FriendMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadFirstPage();
		// The spinner stops as soon as the request is sent, not when its reply arrives; the header
		// then shows the refresh time.
		fragment.listView.stopRefresh();
		fragment.listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
		fragment.listView.stopLoadMore();
	}

}
