/*
 * Handles the personal-centre reply in two modes, chosen by activity.page. When page is 1, the
 * reply is a load-more: new feeds are appended, the list is rebuilt and scrolled, pull-load
 * follows isMore, and page returns to 0. Otherwise the reply is a full load that fills the header
 * views from the user details and counts and replaces feedList with the first feed page.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.MyPersonalAdapter;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 个人中心信息加载异步请求回调,请求完成处理
 * 
 */
class PersonalCenterLoadCallback implements BaseActivity.ResultCallback<Object> {
	final MyPersonalCenterActivity activity;

	PersonalCenterLoadCallback(MyPersonalCenterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(Object data, boolean ok) {
		activity.dismissLoading();
		activity.onLoadComplete();
		// A null reply resets page to 0, so a failed load-more does not make the next reply count
		// as more data.
		if (data == null) {
			activity.page = 0;
			return;
		}
		JSONObject obj = null;
		String temp = data.toString();
		if (temp.startsWith("{")) {
			obj = (JSONObject) data;
			String ret = obj.getString("ret");
			String msg = obj.getString("msg");
			// For a null ret, and for ret 1 or 2, page is left unchanged.
			if (ret == null) {
				return;
			}
			if ("0".equals(ret)) {
				JSONObject back = obj.getJSONObject("data");
				// 上拉加载更多
				if (activity.page == 1) {
					activity.timestamp = back.getString("timestamp");
					JSONArray jsonArray = back.getJSONArray("feeds");
					boolean isMore = back.getBooleanValue("isMore");
					if (activity.feedList != null && jsonArray != null) {
						activity.feedList.addAll(jsonArray);
						activity.feedAdapter = new MyPersonalAdapter(
								activity.handler, activity, activity.feedList);
						activity.listView.setAdapter(activity.feedAdapter);
						// Example: 10 rows plus 5 new ones gives size 15, so the selection is 15 -
						// 5 = 10, the first new row.
						activity.listView.setSelection(activity.feedList.size()
								- jsonArray.size());
					}
					if (isMore) {
						activity.listView.setPullLoadEnable(true);
					} else {
						activity.listView.setPullLoadEnable(false);
					}
					// Page returns to 0 even when feeds were missing, so the next reply counts as
					// a full load unless page is set to 1 again.
					activity.page = 0;
				} else {
					activity.moreInfo = back.getJSONObject("userFeed");
					activity.accountInfo = back.getJSONObject("user");
					activity.commentCount = back.getIntValue("commentNum");
					activity.feedCount = back.getIntValue("feedNum");
					activity.isAttention = back.getBooleanValue("isAttention");
					// Counts missing from the reply show as 0, because getIntValue defaults to 0.
					activity.shareNumText.setText(new StringBuilder().append(
							activity.feedCount).toString());
					activity.commentNumText.setText(new StringBuilder().append(
							activity.commentCount).toString());
					if (activity.accountInfo != null) {
						String cityStr = activity.accountInfo
								.getString("address");
						String nameStr = activity.accountInfo
								.getString("nickName");
						String ageStr = activity.accountInfo.getString("age");
						String userId = activity.accountInfo
								.getString("userId");
						String driveStr = activity.accountInfo
								.getString("driving");
						String userIcon = activity.accountInfo
								.getString("avantaImageUrl");
						String gender = activity.accountInfo
								.getString("gender");
						String introduce = activity.accountInfo
								.getString("signiture");
						String carSeries = activity.accountInfo
								.getString("carSeries");
						// Name, car series, age and driving years change only when non-empty. City
						// and signature change whenever present, so an empty string clears them.
						if (!TextUtils.isEmpty(nameStr)) {
							activity.nameText.setText(nameStr);
						}
						if (!TextUtils.isEmpty(carSeries)) {
							activity.carTypeText.setText(carSeries);
						}
						if (!TextUtils.isEmpty(ageStr)) {
							activity.ageText.setText(ageStr);
						}
						if (!TextUtils.isEmpty(driveStr)) {
							activity.drivingYearsText.setText(driveStr);
						}
						if (cityStr != null) {
							activity.cityText.setText(cityStr);
						}
						if (introduce != null) {
							activity.signatureText.setText(introduce);
						}
						if (!TextUtils.isEmpty(userIcon)) {
							activity.imageLoader.displayImage(userIcon,
									activity.headImage, activity.displayOptions,
									new AvatarLoadingListener(this));
						}
					}
					if (activity.moreInfo != null) {
						activity.timestamp = activity.moreInfo
								.getString("timestamp");
						boolean isMore = activity.moreInfo
								.getBooleanValue("isMore");
						if (isMore) {
							activity.listView.setPullLoadEnable(true);
						} else {
							activity.listView.setPullLoadEnable(false);
						}
						activity.feedList = activity.moreInfo
								.getJSONArray("feeds");
						// If feeds is missing, feedList becomes null and the old adapter stays. A
						// later load-more then appends nothing, because it checks feedList for
						// null.
						if (activity.feedList != null) {
							activity.feedAdapter = new MyPersonalAdapter(
									activity.handler, activity, activity.feedList);
							activity.listView.setAdapter(activity.feedAdapter);
						}
					}
				}
			} else if (ret.equals("1")) {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			} else if (ret.equals("2")) {
				activity.handleTokenExpired();
			}
		} else {
			activity.page = 0;
		}
	}
}
