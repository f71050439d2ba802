/*
 * Handles the reply listing repair projects. On ret "0" with a non-empty data array it sets a new
 * RepairProjectAdapter on the project list. A ret of "1" shows the message and "2" calls
 * handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.RepairProjectAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RepairProjectListCallback implements BaseActivity.ResultCallback<Object> {

	final RepairProjectActivity activity;

	RepairProjectListCallback(RepairProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean flag) {
		activity.dismissLoading();
		if (data == null || !data.toString().startsWith("{")) {
			return;
		}
		JSONObject jsonObj = (JSONObject) data;

		String ret = jsonObj.getString("ret");
		String msg = jsonObj.getString("msg");
		if (ret == null) {
			return;
		}
		if ("0".equals(ret)) {
			JSONArray repairArr = jsonObj.getJSONArray("data");
			if (repairArr != null && repairArr.size() > 0) {
				// Unless hasCheckedItem is 1, the shared selectedStates list is rebuilt with one
				// entry of 2 per project, e.g. three projects give [2, 2, 2]. When it is 1, the
				// existing states are kept for the new adapter.
				if (activity.hasCheckedItem != 1) {
					RepairProjectAdapter.selectedStates.clear();
					for (int i = 0; i < repairArr.size(); i++) {// 初始化每项的默认状态
						RepairProjectAdapter.selectedStates.add(2);
					}
				}

				activity.projectAdapter = new RepairProjectAdapter(activity, repairArr,
						activity.handler, activity.repairList);
				activity.projectList.setAdapter(activity.projectAdapter);

			}
		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
