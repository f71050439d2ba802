/*
 * Handles the reply to the start-rescue request on SArescueSecond. After the loading indicator is
 * hidden, an object reply with ret "0" shows a toast, sets result code 122 and closes the screen.
 * Code "1" shows the server's msg, and "2" runs the activity's token-expiry handling.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class StartRescueCallback implements BaseActivity.ResultCallback<Object> {

	final SArescueSecond activity;
	
	StartRescueCallback(SArescueSecond activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean cached) {

		activity.dismissLoading();
		
		if (response == null || !response.toString().startsWith("{")) return;
		
		JSONObject retJson = (JSONObject) response;
		if (retJson != null) {
			String ret = retJson.getString("ret");
			String msg = retJson.getString("msg");
					
			if (ret != null) {
				if (ret.equals("0")) {
					Toast.makeText(activity, "救援开始", Toast.LENGTH_SHORT).show();
					// Result 122 makes SArescueFirstFragment reload its list when this screen was
					// opened with request code 12.
					activity.setResult(122);
					activity.finish();
				} else if ("1".equals(ret)) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				} else if ("2".equals(ret)) {
					
					activity.handleTokenExpired();
				}
			}
		}
	}
}
