/*
 * Handles the reply to a feed report on FeedReportActivity: it hides loading, then on ret "0"
 * shows the msg found inside data and closes the screen. ret "1" toasts the top-level msg and "2"
 * calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class FeedReportCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedReportActivity activity;
	FeedReportCallback(FeedReportActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
		activity.dismissLoading();
		if (response==null) {
		}
		else{
			JSONObject jsonObject=null;
			if(response.toString().startsWith("{")){
				jsonObject=(JSONObject)response;
			}else if(response.toString().startsWith("[")){
				return;
			}
			String ret=jsonObject.getString("ret");
			String msg=jsonObject.getString("msg");
			if (ret==null) {
				//exit
			}else {
				if ("0".equals(ret)) {
					// On success the toast text comes from data.msg, not the top-level msg used
					// for ret "1".
					JSONObject data=jsonObject.getJSONObject("data");
					String resultMsg=data.getString("msg");
					Toast.makeText(activity, resultMsg, Toast.LENGTH_SHORT).show();
					activity.finish();
				}else if (ret.equals("1")) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}else if (ret.equals("2")) {
					activity.handleTokenExpired();
				}
			}
		}
	}

}
