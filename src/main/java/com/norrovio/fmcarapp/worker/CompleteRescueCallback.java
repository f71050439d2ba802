/*
 * Handles the reply to the request that marks a rescue complete on SArescueSecond, dispatching on
 * "ret" in the same way as the start-rescue reply.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class CompleteRescueCallback implements BaseActivity.ResultCallback<Object> {

	final SArescueSecond activity;
	
	CompleteRescueCallback(SArescueSecond activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean cached) {

		activity.dismissLoading();
		
		// A non-null reply whose text does not begin with "{" is ignored once the loading
		// indicator is hidden.
		if (response == null || !response.toString().startsWith("{")) return;
		
		JSONObject retJson = (JSONObject) response;
		if (retJson != null) {
			String ret = retJson.getString("ret");
			String msg = retJson.getString("msg");
					
			if (ret != null) {
				if (ret.equals("0")) {
					Toast.makeText(activity, "救援完成", Toast.LENGTH_SHORT).show();
					// Result code 122 is what SArescueFirstFragment.onActivityResult waits for,
					// together with request code 12, before it reloads the rescue list.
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
