/*
 * Connects the system-message list gestures to SystemMessageFragment: pull-down reloads the first
 * page, pull-up loads the next, and the list spinner stops right after each request is sent.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.MListView;

class SystemMessageRefreshListener implements MListView.OnLoadListener {

	final SystemMessageFragment fragment;

	SystemMessageRefreshListener(SystemMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadFirstPage();
		fragment.listView.stopRefresh();
		fragment.listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
		fragment.listView.stopLoadMore();
	}

}
