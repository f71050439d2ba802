/*
 * Dismisses loading, then acts on the reply's ret: 0 shows msg and finishes the activity, 1 only
 * shows msg, 2 calls handleTokenExpired, and other codes or a null ret do nothing.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

/**
 * Processes the server response of a maintenance appointment request.
 * Same handling as MaintenanceAppointmentSubmitCallback.
 */
class MaintenanceAppointmentCancelCallback implements BaseActivity.ResultCallback<Object> {
  final MaintenanceAppointment activity;

  MaintenanceAppointmentCancelCallback(MaintenanceAppointment ma) {
    this.activity = ma;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.activity.dismissLoading();
    JSONObject json;
    // Only a result whose text begins with { is cast to JSONObject; anything else ends the call.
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
