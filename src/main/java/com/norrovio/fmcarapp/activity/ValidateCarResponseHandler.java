/*
 * Handles the reply to a car validation request. After the loader is hidden, ret "0" shows the
 * server's message as a long toast and finishes, "1" shows it as a short toast and stays, and "2"
 * runs token-expired handling. Null and non-object replies are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class  ValidateCarResponseHandler implements BaseActivity.ResultCallback<Object>{
	final ValidateCarActivity activity;
	
	ValidateCarResponseHandler(ValidateCarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		if (response != null
				&& response.toString().startsWith("{")) {
			final JSONObject object = (JSONObject) response;
			final String ret = object.getString("ret");
			final String msg = object.getString("msg");

			if (ret != null) {
				if (ret.equals("0")) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
					activity.finish();
				} else if (ret.equals("1")) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				} else if (ret.equals("2")) {
					activity.handleTokenExpired();
				}
			}
		}
		
	}
	
}
