/*
 * Closes the loading indicator and branches on the reply's ret. On 0 it shows msg and finishes
 * both the static MaintenanceAppointment.instance and this activity, so that instance must be set.
 * 1 shows msg, 2 calls handleTokenExpired, and other codes or a null ret are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Processes server response after confirming appointment from the
 * MaintenancePriceInfoActivity. On success, finishes both the appointment
 * activity and this one.
 */
class PriceInfoConfirmCallback implements BaseActivity.ResultCallback<Object> {
  final MaintenancePriceInfoActivity activity;

  PriceInfoConfirmCallback(MaintenancePriceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.activity.dismissLoading();
    JSONObject json;
    // Only a result whose text starts with { is cast to JSONObject.
    if ((result != null) && (result.toString().startsWith("{"))) {
      json = (JSONObject) result;
    } else {
      json = null;
    }
    if (json == null) {
      return;
    }
    String ret = json.getString("ret");
    String msg = json.getString("msg");
    if (ret == null) {
      return;
    }
    if ("0".equals(ret)) {
      Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
      MaintenanceAppointment.instance.finish();
      this.activity.finish();
    } else if (ret.equals("1")) {
      Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
    } else if (ret.equals("2")) {
      this.activity.handleTokenExpired();
    }
  }
}
