/*
 * Fills ValidateCarActivity from its data reply: the assigned staff card with name, role, avatar,
 * gender icon and contact buttons, and the maintenance calendar with a default selected date. When
 * the sa object is missing or empty, the card turns into a pick-staff prompt and the gender icon
 * and contact buttons are hidden. When the month list is missing or empty, the calendar and date
 * fields keep their previous state.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MaintenanceCalendarAdapter;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ValidateCarDataCallback implements BaseActivity.ResultCallback<Object> {
	
	final ValidateCarActivity activity;

	ValidateCarDataCallback(ValidateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean isSuccess) {
		activity.dismissLoading();
		// Null replies and replies that are not JSON objects are ignored once the loader is
		// hidden.
		if (data != null && data.toString().startsWith("{")) {
			JSONObject datas = (JSONObject) data;
			String ret = datas.getString("ret");
			String msg = datas.getString("msg");
			if (ret != null) {
				if ("0".equals(ret)) {
					JSONObject dataObj = datas.getJSONObject("data");
					if (dataObj != null) {
						JSONObject saInfo = dataObj.getJSONObject("sa");
						JSONArray currentMonthArray = dataObj.getJSONArray("list");
						dataObj.getJSONArray("specificList");
						if (saInfo != null && saInfo.size() > 0) {
							// The staff fields are stored on the activity as well as shown, so
							// later actions such as calling or messaging can read them.
							activity.saId = saInfo.getString("sa_id");
							activity.saUserId = saInfo.getString("sa_userId");
							activity.saUserName = saInfo.getString("sa_name");
							activity.saPhone = saInfo.getString("sa_cellnumber");
							activity.saAvatarUrl = saInfo.getString("sa_avantaImageUrl");
							activity.saGender = saInfo.getString("sa_gender");
							activity.saRole = saInfo.getString("sa_roleName");
							activity.saName.setText(activity.saUserName);
							activity.saRoleName.setText("专属于您的" + activity.saRole);
							// The avatar is loaded asynchronously by the image loader, with an
							// AvatarLoadingListener that is given this callback.
							activity.imageLoader.displayImage(activity.saAvatarUrl, activity.saHead, new AvatarLoadingListener(this));
							activity.saSex.setVisibility(View.VISIBLE);
							activity.saPhoneButton.setVisibility(View.VISIBLE);
							activity.saLetterButton.setVisibility(View.VISIBLE);
							// A gender of "M" selects one icon; any other value, including null,
							// selects the other.
							if ("M".equals(activity.saGender)) {
								activity.saSex.setImageResource(R.drawable.radio_gg_focus);
							} else {
								activity.saSex.setImageResource(R.drawable.radio_mm_focus);
							}
						} else {
							activity.saHead.setImageResource(R.drawable.add_sa);
							activity.saName.setText("选择工作人员");
							activity.saSex.setVisibility(View.GONE);
							activity.saPhoneButton.setVisibility(View.GONE);
							activity.saLetterButton.setVisibility(View.GONE);
						}
						if (currentMonthArray != null && currentMonthArray.size() > 0) {
							// The calendar adapter is created over the month list and given the
							// activity handler.
							activity.calendarAdapter = new MaintenanceCalendarAdapter(activity,
									activity.handler, currentMonthArray);
							activity.calendarLayout.setAdapter(activity.calendarAdapter);
							// The default date comes from index 1, or from index 0 when the list
							// holds a single entry.
							int defaultIndex = currentMonthArray.size() > 1 ? 1 : 0;
							// For example, a 7-entry list takes date, appSetId, isHave and appId
							// from entry 1, while a 1-entry list takes them from entry 0.
							activity.startTime = currentMonthArray.getJSONObject(defaultIndex).getLongValue("date");
							activity.appSetId = currentMonthArray.getJSONObject(defaultIndex).getString("appSetId");
							activity.isHave = currentMonthArray.getJSONObject(defaultIndex).getString("isHave");
							activity.appId = currentMonthArray.getJSONObject(defaultIndex).getString("appId");
							activity.dateText.setText(DateUtil.getMonth(activity.startTime) + "月"
									+ DateUtil.getDay(activity.startTime) + "日");
							// An isHave of "yes" makes the button offer cancellation; anything
							// else makes it offer booking.
							if ("yes".equals(activity.isHave)) {
								activity.appointmentButton.setText("取消预约");
							} else {
								activity.appointmentButton.setText("预约");
							}
						}
					}
				} else if (ret.equals("1")) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				} else if (ret.equals("2")) {
					activity.handleTokenExpired();
				}
			}
		}
	}
}
