/*
 * Closes the loading indicator, then branches on ret: 0 toasts msg and finishes the activity, 1
 * toasts msg only, 2 goes to handleTokenExpired, and a missing ret or any other code does nothing.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Processes the server response of a maintenance appointment request:
 * shows the message and finishes the activity on success, or handles
 * token expiry.
 */
class MaintenanceAppointmentSubmitCallback implements BaseActivity.ResultCallback<Object> {
  final MaintenanceAppointment activity;

  MaintenanceAppointmentSubmitCallback(MaintenanceAppointment ma) {
    this.activity = ma;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.activity.dismissLoading();
    JSONObject json;
    // The cast happens only when the result's text starts with {; any other result ends the call
    // silently.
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
      this.activity.finish();
    } else if (ret.equals("1")) {
      Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
    } else if (ret.equals("2")) {
      this.activity.handleTokenExpired();
    }
  }
}
