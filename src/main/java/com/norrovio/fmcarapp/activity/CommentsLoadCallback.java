/*
 * Applies a comment-list reply to TrendCommentsActivity. It stores the reply timestamp, fills or
 * hides the praise header, shows the comments, and turns pull-to-load on or off from the isMore
 * flag. pageNo acts as the mode switch: 1 appends a further page to the comments already held, and
 * any other value replaces them.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.TrendCommentsAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CommentsLoadCallback implements BaseActivity.ResultCallback<Object> {
	final TrendCommentsActivity activity;

	CommentsLoadCallback(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean isSuccess) {
		activity.dismissLoading();
		activity.onLoadComplete();
		if (data == null) {// 加载失败
			// Failure replies reset pageNo to 0, so the next load replaces rather than appends.
			activity.pageNo = 0;
		} else if (data.toString().startsWith("{")) {
			JSONObject datas = (JSONObject) data;
			if (datas != null) {
				String ret = datas.getString("ret");
				String msg = datas.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						JSONObject dataObj = datas.getJSONObject("data");
						JSONArray praiseList = dataObj.getJSONArray("praiseUser");
						JSONArray commentList = dataObj.getJSONArray("comments");
						activity.lastTimestamp = dataObj.getString("timestamp");
						// The praise count shown is the number of praiseUser entries; a missing or
						// empty list hides the praise row.
						if (praiseList != null && praiseList.size() > 0) {
							activity.praiseCountView.setText(praiseList.size() + "");
							activity.showTopHeadImages(praiseList);
							activity.praiseLayout.setVisibility(View.VISIBLE);
						} else {
							activity.praiseLayout.setVisibility(View.GONE);
						}
						if (activity.pageNo == 1) {
							activity.commentArray.addAll(commentList);
						} else {
							activity.commentArray = commentList;
						}
						if (activity.commentArray != null && activity.commentArray.size() > 0) {
							// A new adapter is built over the whole array on every reply, and the
							// activity handler is passed to it.
							activity.commentAdapter = new TrendCommentsAdapter(activity, activity.commentArray, activity.imageLoader, activity.displayOptions, activity.handler);
							activity.commentListView.setAdapter(activity.commentAdapter);
							// After an append, the list scrolls to the first new item: with 20
							// comments held and 10 added, the array holds 30 and the selection is
							// 30 − 10 = 20. After a replacement, it scrolls to the top.
							if (activity.pageNo == 1) {
								activity.commentListView.setSelection(activity.commentArray.size() - commentList.size());
							} else {
								activity.commentListView.setSelection(0);
							}

							// pageNo is reset only when comments exist; an empty result leaves it
							// unchanged.
							activity.pageNo = 0;
						}
						boolean isMore = dataObj.getBooleanValue("isMore");
						if (isMore) {
							activity.commentListView.setPullLoadEnable(true);
						} else {
							activity.commentListView.setPullLoadEnable(false);
						}
					} else if (ret.equals("1")) {
						activity.pageNo = 0;
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}
				}

			}
		} else {
			activity.pageNo = 0;
		}
	}

}
