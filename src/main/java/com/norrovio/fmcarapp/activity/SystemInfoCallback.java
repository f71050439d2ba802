/*
 * Result callback for SystemInfoSettingActivity that hides the loading indicator and shows the
 * server message only when a JSON-object reply has ret "1".
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class SystemInfoCallback implements BaseActivity.ResultCallback<Object> {
	
	final SystemInfoSettingActivity activity;

	SystemInfoCallback(SystemInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean isSuccess) {
		activity.dismissLoading();
		if (data != null) {
			JSONObject datas = null;
			// Array replies and any other text return early. Null data, other ret values and a
			// missing ret do nothing beyond hiding the loader.
			if (data.toString().startsWith("{")) {
				datas = (JSONObject) data;
			} else if (data.toString().startsWith("[")) {
				return;
			} else {
				return;
			}
			String ret = datas.getString("ret");
			String msg = datas.getString("msg");
			
			if(ret != null){
				if (ret.equals("1")) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
