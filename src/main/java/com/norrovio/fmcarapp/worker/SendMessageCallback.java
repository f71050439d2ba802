/*
 * Handles the reply to sending a message from the OtherCause screen. On ret "0" it shows a sent
 * toast, closes any open DoAlert and AlertDetail through their static instance fields, then closes
 * the OtherCause screen itself. A ret of "1" shows the server message and "2" runs token-expiry
 * handling. A reply with no ret shows a send-failed toast.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SendMessageCallback implements BaseActivity.ResultCallback<Object> {

	final OtherCause causeActivity;

	SendMessageCallback(OtherCause causeActivity) {
		this.causeActivity = causeActivity;
	}

	@SuppressWarnings("unused")
	@Override
	public void onResult(Object result, boolean fromCache) {
		causeActivity.dismissLoading();
		if (result != null) {
			JSONObject jsonObject =null;
			JSONArray jsonArray = null;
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
				if (ret != null) {
					if (ret.equals("0")) {
						if (causeActivity.type != null&&"sendmsg".equals(causeActivity.type)) {
							Toast.makeText(causeActivity, "发送成功！", Toast.LENGTH_LONG)
							.show();
						}else{
							Toast.makeText(causeActivity, "发送成功！", Toast.LENGTH_LONG)
							.show();
						}
						// Each static instance is checked for null first, because either screen
						// may not exist when this reply arrives.
						if (DoAlert.instance!=null) {
							DoAlert.instance.finish();
						}
						if (AlertDetail.instance!=null) {
							AlertDetail.instance.finish();
						}
						causeActivity.finish();
					} else if ("1".equals(ret)) {
						Toast.makeText(causeActivity, msg, Toast.LENGTH_LONG)
								.show();
					} else if ("2".equals(ret)) {
						causeActivity.handleTokenExpired();
					}
				} else {
					Toast.makeText(causeActivity, "发送失败！", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}
}
