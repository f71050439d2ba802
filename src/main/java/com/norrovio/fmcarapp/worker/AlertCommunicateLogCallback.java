/*
 * Handles the server reply to a submission from the AlertCommunicateLog screen. It hides that
 * screen's loading indicator and reads the "ret" code of a JSON object reply. A "0" shows a
 * success toast and closes the screen, a "1" shows a retry toast, and a "2" hands off to the
 * screen's token-expiry handling. JSON array replies and other values get no further handling.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AlertCommunicateLogCallback implements BaseActivity.ResultCallback<Object> {
	final AlertCommunicateLog communicateLog;
	
	AlertCommunicateLogCallback(AlertCommunicateLog alertCommunicateLog) {
		this.communicateLog = alertCommunicateLog;
	}

	@SuppressWarnings("unused")
	@Override
	public void onResult(Object result, boolean fromCache) {
		// Loading is dismissed first, so it goes away even when the reply is null or not JSON.
		communicateLog.dismissLoading();
		if (result != null) {
			JSONObject jsonObject =null;
			JSONArray jsonArray = null;
			// The kind of reply is chosen by the first character of toString(), and the cast
			// relies on that choice.
			if (result.toString().startsWith("{")) {
				jsonObject = (JSONObject) result;
			} else if (result.toString().startsWith("[")) {
				jsonArray = (JSONArray) result;
			} else {
				return;
			}

			if (jsonObject != null) {
				Log.i("xxx", "retVal : "+ jsonObject.toJSONString());
				String ret = jsonObject.getString("ret");
				String msg = jsonObject.getString("msg");
						if (ret!=null) {
							if(ret.equals("0")){
								Toast.makeText(communicateLog, "提交成功", Toast.LENGTH_LONG).show();
								communicateLog.finish();
							}else if ("1".equals(ret)) {
								Toast.makeText(communicateLog, "提交失败,请稍后再试！", Toast.LENGTH_LONG).show();
							} else if ("2".equals(ret)) {
								communicateLog.handleTokenExpired();
							}
					}
			}
		}

	}
}
