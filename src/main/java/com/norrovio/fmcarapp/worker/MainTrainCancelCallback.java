/*
 * Handles the reply to cancelling an appointment from MainTrainAppointmentDetailX. Object replies
 * are stored in the activity's detailJson and array replies in its listJson. On ret "0" it shows a
 * cancel-success toast, sets the static AppointmentFragment.shouldReload flag and closes the
 * detail screen. A ret of "1" shows the server message, and "2" runs token-expiry handling.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MainTrainCancelCallback implements BaseActivity.ResultCallback<Object> {
	final MainTrainAppointmentDetailX detailActivity;

	MainTrainCancelCallback(MainTrainAppointmentDetailX detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onResult(Object result, boolean fromCache) {
		detailActivity.dismissLoading();
		if (result != null) {
			if (result.toString().startsWith("{")) {
				detailActivity.detailJson = (JSONObject) result;
			} else if (result.toString().startsWith("[")) {
				detailActivity.listJson = (JSONArray) result;
			} else {
				return;
			}

			// The activity's detailJson is tested here rather than the current reply, so an array
			// reply still enters this branch if an earlier object reply left detailJson set.
			if (detailActivity.detailJson != null) {
				Logger.info("xxx",
						"retVal : " + detailActivity.detailJson.toJSONString());
				String ret = detailActivity.detailJson.getString("ret");
				String msg = detailActivity.detailJson.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						Toast.makeText(detailActivity, "取消成功！", Toast.LENGTH_LONG)
								.show();
						AppointmentFragment.shouldReload = true;
						detailActivity.finish();

					} else if ("1".equals(ret)) {
						Toast.makeText(detailActivity, msg, Toast.LENGTH_LONG)
								.show();
					} else if ("2".equals(ret)) {
						detailActivity.handleTokenExpired();
					}
				}
			}
		}
	}
}
