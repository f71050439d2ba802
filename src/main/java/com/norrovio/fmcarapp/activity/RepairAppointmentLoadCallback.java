/*
 * Handles the reply that loads the repair appointment page. For ret "0" it fills the staff card
 * from data.sa, or shows a placeholder card when sa is missing or empty. It then builds the
 * calendar from data.list, takes the default day as the current selection, and requests that day's
 * time list with the same query that RepairAppointmentHandler builds for message 1. A ret of "1"
 * shows the server message and "2" calls handleTokenExpired. Any other ret, a null ret, null data
 * or a non-object reply only ends loading.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MaintenanceCalendarAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class RepairAppointmentLoadCallback implements BaseActivity.ResultCallback<Object> {

	final RepairAppointmentActivity activity;

	RepairAppointmentLoadCallback(RepairAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean flag) {
		// Loading is dismissed first, so every early return below still clears it.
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
			JSONObject datas = jsonObj.getJSONObject("data");
			if (datas == null) {
				return;
			}
			JSONObject saObj = datas.getJSONObject("sa");
			JSONArray dateArr = datas.getJSONArray("list");
			JSONArray specificArr = datas.getJSONArray("specificList");

			// An sa object with at least one key is shown as an assigned staff member; each
			// missing key simply yields null.
			if (saObj != null && saObj.size() > 0) {
				activity.saId = saObj.getString("sa_id");
				activity.saUserId = saObj.getString("sa_userId");
				activity.saNickname = saObj.getString("sa_name");
				activity.saPhone = saObj.getString("sa_cellnumber");
				activity.saAvatarUrl = saObj.getString("sa_avantaImageUrl");
				activity.saGender = saObj.getString("sa_gender");
				activity.saRoleName = saObj.getString("sa_roleName");
				activity.saNameText.setText(activity.saNickname);
				activity.saRoleNameText.setText("专属于您的" + activity.saRoleName);

				// The image loader shows the avatar, and once a bitmap loads it is replaced with a
				// rounded copy; a null bitmap leaves what the loader set.
				activity.imageLoader.displayImage(activity.saAvatarUrl,
						activity.saHeadImage,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (loadedImage != null)
								activity.saHeadImage
										.setImageBitmap(BitmapUtil
												.toRoundBitmap(
														loadedImage));
							}

						});
				activity.saSexImage.setVisibility(View.VISIBLE);
				activity.saToPhoneButton.setVisibility(View.VISIBLE);
				activity.saToLetterButton.setVisibility(View.VISIBLE);
				// 设置性别图片
				if ("M".equals(activity.saGender)) {
					activity.saSexImage
							.setImageResource(R.drawable.radio_gg_focus);
				} else {
					activity.saSexImage
							.setImageResource(R.drawable.radio_mm_focus);
				}
			} else {
				activity.saHeadImage.setImageResource(R.drawable.add_sa);
				activity.saNameText.setText("选择工作人员");
				activity.saSexImage.setVisibility(View.GONE);
				activity.saToPhoneButton.setVisibility(View.GONE);
				activity.saToLetterButton.setVisibility(View.GONE);
			}

			// An empty or missing list keeps the previous calendar and sends no time request.
			if (dateArr != null && dateArr.size() > 0) {

				activity.calendarAdapter = new MaintenanceCalendarAdapter(
						activity, activity.handler, dateArr);
				activity.calendarLayout.setAdapter(activity.calendarAdapter);
				// 设置第一次全局的变量: the day the calendar selects, index 1, or index 0 when the
				// list holds one day
				JSONObject defaultDay = dateArr.getJSONObject(dateArr.size() > 1 ? 1 : 0);
				activity.appointmentTime = defaultDay
						.getLongValue("date");
				activity.appSetId = defaultDay.getString(
						"appSetId");
				activity.isHave = defaultDay.getString(
						"isHave");
				activity.appId = defaultDay.getString("appId");
				// 将第一次的维修项目列表转成字符串
				JSONArray jsonArr = defaultDay.getJSONArray(
						"repairList");
				// repairListJson is replaced only when the default day has repair items, so an
				// empty list keeps the earlier value.
				if (jsonArr != null && jsonArr.size() > 0) {
					activity.repairListJson = jsonArr.toJSONString();
				}
				activity.dateText.setText(DateUtil.getMonth(Long
						.valueOf(activity.appointmentTime))
						+ "月"
						+ DateUtil.getDay(Long.valueOf(activity.appointmentTime))
						+ "日");

				// Only "yes" shows the cancel label; any other value, including null, shows the
				// booking label.
				if ("yes".equals(activity.isHave)) {
					// 修改预约按钮
					activity.appointmentButton.setText("取消预约");
				} else {
					// 修改预约按钮
					activity.appointmentButton.setText("预约");
				}
				// choiceDate comes from the default day's timestamp; appId is added only when it
				// is non-empty.
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("choiceDate",
						DateUtil.formatDate(Long.valueOf(activity.appointmentTime))));
				params.add(new BasicNameValuePair("isHave", activity.isHave));
				if (!TextUtils.isEmpty(activity.appId)) {
					params.add(new BasicNameValuePair("appId", activity.appId));
				}
				String s = URLEncodedUtils.format(params, "UTF-8");
				HttpRequest request = new HttpRequest(activity, s,
						activity.getString(R.string.getrepairtime_list), "get");
				activity.requestData(request, activity.seventhCallback);
				activity.showLoading("");
			}

		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
