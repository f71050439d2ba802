/*
 * Handles the reply to posting a comment. After hiding the loader and ending the list's loading
 * state, ret "0" reloads the comments via loadComments(null, false) and confirms with a toast. "1"
 * shows the server message, and "2" runs token-expired handling. A null or non-object reply resets
 * pageNumber to 0, so the next load replaces the list.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class EventCommentsPostCallback implements BaseActivity.ResultCallback<Object>{
	final EventCommentsActivity activity;
	EventCommentsPostCallback(EventCommentsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		activity.onLoadComplete();
		if (response == null) {
			activity.pageNumber = 0;
		} else if (response.toString().startsWith("{")) {
			final JSONObject object = (JSONObject) response;
			if (object != null) {
				final String ret = object.getString("ret");
				final String msg = object.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						
						activity.loadComments(null,false);
						Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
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
