/*
 * Handles the reply to advancing an appointment's process step on MainTrainAppointmentDetailX. The
 * processStep given at construction decides what a successful reply shows. Steps 0, 1 and 2 move
 * the state image to the next flow drawable, set the confirm label and set appointmentType to step
 * + 1. The shared reload flag is then set and the screen finishes. Any other ret value, including
 * "1" and "2", only shows the server message.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ProcessStateUpdateCallback implements BaseActivity.ResultCallback<Object> {
	final MainTrainAppointmentDetailX detailActivity;
	private final int processStep;

	ProcessStateUpdateCallback(MainTrainAppointmentDetailX detailActivity, int processStep) {
		this.detailActivity = detailActivity;
		this.processStep = processStep;
	}

	@SuppressWarnings("unused")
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

			if (detailActivity.detailJson != null) {
				String ret = detailActivity.detailJson.getString("ret");
				String msg = detailActivity.detailJson.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						AppointmentFragment.shouldReload = true;
						// Example: with processStep 1, a successful reply shows flow_3 and sets
						// appointmentType to 2; steps outside 0–2 change nothing here but still
						// reach the reload flag and finish below.
						switch (processStep) {
						case 0:
							detailActivity.stateView.setImageResource(R.drawable.flow_2);
							detailActivity.confirmText.setText("提前一天确认");
							detailActivity.appointmentType = 1;
							break;
						case 1:
							detailActivity.stateView.setImageResource(R.drawable.flow_3);
							detailActivity.confirmText.setText("提前一小时确认");
							detailActivity.appointmentType = 2;
							break;
						case 2:
							detailActivity.stateView.setImageResource(R.drawable.flow_4);
							detailActivity.confirmText.setText("预约到店确认");
							detailActivity.appointmentType = 3;
							break;

						default:
							break;
						}

						AppointmentFragment.shouldReload = true;
						detailActivity.finish();

					} else {
						Toast.makeText(detailActivity, msg, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}
}
