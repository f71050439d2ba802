/*
 * Handles the reply to a feedback submission on FeedBackActivity: it hides the loading indicator,
 * and on ret "0" shows a success toast and closes the screen. ret "1" toasts the server's msg and
 * "2" goes through handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class FeedBackCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedBackActivity activity;
	FeedBackCallback(FeedBackActivity activity){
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
					Toast.makeText(activity, "提交成功!", Toast.LENGTH_SHORT).show();
					// The screen is closed only on success, so after a "1" error the form stays
					// open.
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
