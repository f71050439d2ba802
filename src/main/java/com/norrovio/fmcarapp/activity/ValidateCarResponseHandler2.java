/*
 * Same branching as ValidateCarResponseHandler on the same activity. Success shows the server
 * message as a long toast and closes the screen, "1" shows a short toast, and "2" runs
 * token-expired handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class  ValidateCarResponseHandler2 implements BaseActivity.ResultCallback<Object>{
	final ValidateCarActivity activity;
	
	ValidateCarResponseHandler2(ValidateCarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		// Both conditions are tested together, so a reply that is not a JSON object skips
		// everything but hiding the loader.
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
