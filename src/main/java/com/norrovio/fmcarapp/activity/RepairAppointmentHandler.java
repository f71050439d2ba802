/*
 * Reacts to messages sent to the repair appointment page. Message 1 carries a chosen day in a
 * Bundle. It copies the day's values into the activity, refreshes the date label, button and
 * project text, and clears any project selection. It then requests that day's time list, whose
 * reply goes to seventhCallback. Message 2 only stores the chosen time part, and other message
 * codes are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.RepairProjectAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class RepairAppointmentHandler extends Handler {

	final RepairAppointmentActivity activity;

	RepairAppointmentHandler(RepairAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Bundle bundle = msg.getData();
			activity.appSetId = bundle.getString("appSetId");
			activity.isHave = bundle.getString("isHave");
			// A missing date leaves -1 as the appointment time, which is then formatted like any
			// other timestamp.
			activity.appointmentTime = bundle.getLong("date", -1);
			activity.appId = bundle.getString("appId");
			activity.repairListJson = bundle.getString("repairList");
			activity.datePosition = bundle.getString("position");
			activity.dateText.setText(DateUtil.getMonth(Long
					.valueOf(activity.appointmentTime))
					+ "月"
					+ DateUtil.getDay(Long.valueOf(activity.appointmentTime))
					+ "日");
			activity.calendarLayout.setAdapter(activity.calendarAdapter);

			// A position value of "0" marks today as unavailable.
			if ("0".equals(activity.datePosition)) {
				activity.todayUnavailable = true;
			} else {
				activity.todayUnavailable = false;
			}

			if ("yes".equals(activity.isHave)) {
				// 修改预约按钮
				activity.appointmentButton.setText("取消预约");
				if (!TextUtils.isEmpty(activity.repairListJson)) {
					JSONArray detailsArr = JSONArray
							.parseArray(activity.repairListJson);
					if (detailsArr != null && detailsArr.size() > 0) {
						// With more than one repair item only the first name is shown followed by
						// "...", e.g. items named A and B show "A...".
						if (detailsArr.size() > 1) {
							activity.projectText.setText(detailsArr
									.getJSONObject(0).getString("repairName")
									+ "...");
						} else {
							activity.projectText
									.setText(detailsArr.getJSONObject(0)
											.getString("repairName"));
						}
					}
				}
			} else {
				// 修改预约按钮
				activity.appointmentButton.setText("预约");
				activity.projectText.setText("请选择");
			}
			// Clears project selections left from the previous day; projectNames is cleared only
			// when repairIds is not null.
			RepairProjectAdapter.selectedStates.clear();
			if (activity.repairIds != null) {
				activity.repairIds.clear();
				activity.projectNames.clear();
			}

			List<NameValuePair> projectParams = new LinkedList<NameValuePair>();
			// The query holds choiceDate and isHave, plus appId only when appId is non-empty,
			// URL-encoded as UTF-8.
			projectParams.add(new BasicNameValuePair("choiceDate", DateUtil
					.formatDate(Long.valueOf(activity.appointmentTime))));
			projectParams.add(new BasicNameValuePair("isHave",
					activity.isHave));
			if (!TextUtils.isEmpty(activity.appId)) {

				projectParams.add(new BasicNameValuePair("appId",
						activity.appId));

			}
			String projectString = URLEncodedUtils.format(projectParams, "UTF-8");
			HttpRequest request = new HttpRequest(activity, projectString,
					activity.getString(R.string.getrepairtime_list), "get");
			activity.requestData(request, activity.seventhCallback);
			activity.showLoading("");
			break;

		case 2:
			Bundle bundle2 = msg.getData();
			// Only the time part is stored; nothing is requested or redrawn.
			activity.timePart = bundle2.getString("timepart");
			break;
		}

	}

}
