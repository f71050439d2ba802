/*
 * Handles the reply to a comment submission on TrendCommentsActivity after hiding the loading
 * indicators.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class CommentSubmitCallback implements BaseActivity.ResultCallback<Object> {
	final TrendCommentsActivity activity;

	CommentSubmitCallback(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean isSuccess) {
		activity.dismissLoading();
		activity.onLoadComplete();
		// A null reply, or one that is not a JSON object, resets pageNo to 0.
		if (data == null) {// 加载失败
			activity.pageNo = 0;
		} else if (data.toString().startsWith("{")) {
			JSONObject datas = (JSONObject) data;
			if (datas != null) {
				String ret = datas.getString("ret");
				String msg = datas.getString("msg");
				if (ret != null) {
					// On ret "0" the comments are reloaded, with the detail loader when isDetail
					// is set and the feed loader otherwise, and then a success toast is shown. A
					// ret of "1" shows the server message, and a ret of "2" triggers token-expiry
					// handling.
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
