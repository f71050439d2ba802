/*
 * Connects list gestures to paging: pull-down reloads from timestamp -1 and rebuilds the adapter,
 * and pull-up fetches the next page from the stored cursor.
 */
package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.view.MListView;

class MessageDynamicListListener implements MListView.OnLoadListener {
  final MessageDynamicFragment fragment;

  MessageDynamicListListener(MessageDynamicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    this.fragment.loadFirstPage();
  }

  @Override
  public void onLoadMore() {
    this.fragment.loadNextPage();
  }
}
