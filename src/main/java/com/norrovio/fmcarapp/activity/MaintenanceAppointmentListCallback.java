/*
 * Fills the appointment time list from the server reply after dismissing the loading indicator;
 * ret 1 shows msg briefly and ret 2 calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.MaintenanceTimeAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Processes the server response that loads the appointment list.
 * Populates MaintenanceAppointment.detailList with MaintenanceTimeAdapter.
 */
class MaintenanceAppointmentListCallback implements BaseActivity.ResultCallback<Object> {
  final MaintenanceAppointment activity;

  MaintenanceAppointmentListCallback(MaintenanceAppointment ma) {
    this.activity = ma;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.activity.dismissLoading();
    JSONObject json;
    // A result whose text does not begin with { is never cast, and the call ends.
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
      JSONObject data = json.getJSONObject("data");
      if (data != null) {
        JSONArray array = data.getJSONArray("list");
        // The adapter is replaced only when list has at least one entry, so an empty or missing
        // list leaves the current adapter in place; the new adapter also receives the activity's
        // uiHandler and isHave.
        if ((array != null) && (array.size() > 0)) {
          this.activity.detailList.setAdapter(new MaintenanceTimeAdapter(this.activity, array, this.activity.uiHandler, this.activity.isHave));
        }
      } else {
        return;
      }
    } else if (ret.equals("1")) {
      Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    } else if (ret.equals("2")) {
      this.activity.handleTokenExpired();
    }
  }
}
