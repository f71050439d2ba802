package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * The version check made when the feed opens: a download url offers the update, as the about
 * page does, and a banner image (bgImage) shows as the header of the timeline.
 */
class MyAttentionVersionCheckCallback implements BaseActivity.ResultCallback<Object> {
	final MyAttention activity;

	MyAttentionVersionCheckCallback(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object response, boolean success) {
		if (response == null || !response.toString().startsWith("{")) {
			return;
		}
		JSONObject json = (JSONObject) response;
		if (!"0".equals(json.getString("ret"))) {
			return;
		}
		JSONObject data = json.getJSONObject("data");
		// The banner and the update offer are independent: either, both or neither may show.
		if (!TextUtils.isEmpty(data.getString("bgImage"))) {
			activity.adUrl = data.getString("bgImage");
			activity.showAdHeader();
		}
		String downloadUrl = data.getString("url");
		// Only a non-empty url opens the dialog; 取消 just closes it.
		if (!TextUtils.isEmpty(downloadUrl)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("检测到新版本，是否下载更新？").setTitle("我的4S店提示");
			builder.setPositiveButton("更新", new MyAttentionUpdateClickListener(activity, downloadUrl));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		}
	}
}
