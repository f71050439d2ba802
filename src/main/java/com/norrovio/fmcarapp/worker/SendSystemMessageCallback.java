/*
 * Handles the reply to sending a system message from PushSystemMessage. A JSON object reply with
 * ret "0" shows a sent toast and closes the screen. A ret of "1" shows the server's msg, and "2"
 * runs token-expiry handling. An object with no ret shows a send-failed toast. Array and other
 * replies end once the loading indicator is dismissed.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SendSystemMessageCallback implements BaseActivity.ResultCallback<Object> {

	final PushSystemMessage messageActivity;

	SendSystemMessageCallback(PushSystemMessage messageActivity) {
		this.messageActivity = messageActivity;
	}

	@SuppressWarnings("unused")
	@Override
	public void onResult(Object result, boolean fromCache) {
		messageActivity.dismissLoading();
		if (result != null) {
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;
			if (result.toString().startsWith("{")) {
				jsonObject = (JSONObject) result;
			} else if (result.toString().startsWith("[")) {
				jsonArray = (JSONArray) result;
			} else {
				return;
			}

			if (jsonObject != null) {
				Log.i("xxx", "retVal : " + jsonObject.toJSONString());
				String ret = jsonObject.getString("ret");
				String msg = jsonObject.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						Toast.makeText(messageActivity, "发送成功！",Toast.LENGTH_LONG).show();
						messageActivity.finish();
					} else if ("1".equals(ret)) {
						Toast.makeText(messageActivity, msg, Toast.LENGTH_LONG)
								.show();
					} else if ("2".equals(ret)) {
						messageActivity.handleTokenExpired();
					}
				} else {
					Toast.makeText(messageActivity, "发送失败！", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}
}
