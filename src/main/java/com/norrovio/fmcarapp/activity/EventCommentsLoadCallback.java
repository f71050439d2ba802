/*
 * Processes a page of comments for an event. It hides the loader and ends the list's loading
 * state. On ret "0" it stores the reply timestamp, shows or hides the row of praise heads, merges
 * or replaces the comment array, rebuilds the adapter and enables pull-to-load from "isMore".
 * pageNumber works as a mode flag: 1 appends to the current list and any other value replaces it.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.TrendCommentsAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class  EventCommentsLoadCallback implements BaseActivity.ResultCallback<Object>{
	final EventCommentsActivity activity;
	
	EventCommentsLoadCallback(EventCommentsActivity activity){
		this.activity = activity;
	}
		
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		activity.onLoadComplete();
		// pageNumber is reset to 0 so the next reply replaces the list instead of appending to it.
		if (response == null) {
					activity.pageNumber = 0;
		} else if (response.toString().startsWith("{")) {
			final JSONObject object = (JSONObject) response;
			if (object != null) {
				final String ret = object.getString("ret");
				final String msg = object.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						final JSONObject data = object.getJSONObject("data");
						final JSONArray heads = data.getJSONArray("praiseUser");
						final JSONArray comments = data.getJSONArray("comments");
						activity.lastTimestamp = data.getString("timestamp");
						
						if (heads != null && heads.size() > 0) {
							activity.showTopHeads(heads);
							activity.praiseLayout.setVisibility(View.VISIBLE);
						} else {
							activity.praiseLayout.setVisibility(View.GONE);
						}
						
						// In append mode, 10 comments shown plus 5 arriving gives 15, and the
						// selection below lands on index 15 − 5 = 10, the first new comment.
						if (activity.pageNumber == 1) {
							activity.topHeadArray.addAll(comments);
						} else {
							activity.topHeadArray = comments;
						}
						
						if(activity.topHeadArray != null && activity.topHeadArray.size() > 0){
							// A new adapter is built each time instead of updating the old one.
							// setAdapter resets the scroll position, which is why setSelection
							// follows.
							activity.commentAdapter = new TrendCommentsAdapter(activity, activity.topHeadArray, activity.imageLoader, activity.displayOptions, activity.mHandler);
							activity.commentListView.setAdapter(activity.commentAdapter);
							
							if (activity.pageNumber == 1) {
								activity.commentListView.setSelection(activity.topHeadArray.size() - comments.size());
							} else {
								activity.commentListView.setSelection(0);
							}
							// pageNumber is reset only when there is something to show, so an
							// empty result keeps the current mode.
							activity.pageNumber = 0;
						}
						
						// getBooleanValue gives false when "isMore" is missing, which turns
						// further pulls off.
						if (data.getBooleanValue("isMore")) {
							activity.commentListView.setPullLoadEnable(true);
						} else {
							activity.commentListView.setPullLoadEnable(false);
						}
						
					} else if (ret.equals("1")) {
						
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}
				}// if
			}// if
		} else {
					activity.pageNumber = 0;
		}
		
	}
	
}
