/*
 * Handles a comment-submission reply for TrendCommentsActivity, hiding the loading indicators
 * before reading the result.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class CommentSubmitRetryCallback implements BaseActivity.ResultCallback<Object> {
	final TrendCommentsActivity activity;

	CommentSubmitRetryCallback(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean isSuccess) {
		activity.dismissLoading();
		activity.onLoadComplete();
		// A null reply, or text that does not start with "{", resets pageNo to 0 and shows
		// nothing.
		if (data == null) {// 加载失败
			activity.pageNo = 0;
		} else if (data.toString().startsWith("{")) {
			JSONObject datas = (JSONObject) data;
			if (datas != null) {
				String ret = datas.getString("ret");
				String msg = datas.getString("msg");
				if (ret != null) {
					// A ret of "0" reloads the list through loadFeedDetailComments or
					// loadFeedComments, chosen by isDetail, and confirms with a toast. A ret of
					// "1" shows the server message, and a ret of "2" calls handleTokenExpired.
					if (ret.equals("0")) {
						datas.getJSONObject("data");
						if (activity.isDetail) {
							activity.loadFeedDetailComments(null, false);
						} else {
							activity.loadFeedComments(null, false);
						}
						Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
					} else if (ret.equals("1")) {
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
