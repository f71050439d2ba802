/*
 * Applies a page of registered records, returned for loadRecords, to RegisteredAlreadyActivity.
 * The activity's pageNo acts as a mode flag: 1 means load-more, so new rows are appended, and any
 * other value replaces the records. pageNo is reset to 0 after a non-empty apply and on null,
 * non-object or ret "1" replies. The response timestamp is saved for the next load-more, and
 * isMore switches the list's pull-to-load on or off.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RegisteredListResponseCallback implements BaseActivity.ResultCallback<Object> {
    final RegisteredAlreadyActivity activity;

    RegisteredListResponseCallback(RegisteredAlreadyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object retVal, boolean isCache) {
        JSONObject dataObject;
        JSONArray registerList;
        // Both loading indicators stop before any branch, so even a failed reply ends the refresh.
        this.activity.dismissLoading();
        this.activity.onLoadComplete();
        if (retVal == null) {
            this.activity.pageNo = 0;
        } else if (retVal.toString().startsWith("{")) {
            JSONObject json = (JSONObject) retVal;
            String ret = json.getString("ret");
            String msg = json.getString("msg");
            if (ret != null) {
                if ("0".equals(ret)) {
                    dataObject = json.getJSONObject("data");
                    if (dataObject != null) {
                        registerList = dataObject.getJSONArray("registerList");
                        this.activity.timestamp = dataObject.getString("timestamp");
                        if (this.activity.pageNo == 1) {
                            this.activity.records.addAll(registerList);
                        } else {
                            this.activity.records = registerList;
                        }
                        // An empty result leaves pageNo unchanged and keeps the old adapter in
                        // place.
                        if (this.activity.records != null && this.activity.records.size() > 0) {
                            this.activity.adapter = new AppointmentAdapter(this.activity, this.activity.records);
                            this.activity.listView10.setAdapter(this.activity.adapter);
                            // Example: 20 old rows plus 10 new ones give 30 records, so selection
                            // 20 is the first new row.
                            if (this.activity.pageNo == 1) {
                                // keep the first newly loaded row in view
                                this.activity.listView10.setSelection(this.activity.records.size() - registerList.size());
                            } else {
                                this.activity.listView10.setSelection(0);
                            }
                            this.activity.pageNo = 0;
                        }
                        // getBooleanValue treats a missing isMore as false, which turns further
                        // load-more off.
                        if (dataObject.getBooleanValue("isMore")) {
                            this.activity.listView10.setPullLoadEnable(true);
                        } else {
                            this.activity.listView10.setPullLoadEnable(false);
                        }
                    }
                } else if (ret.equals("1")) {
                    this.activity.pageNo = 0;
                    Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                } else if (ret.equals("2")) {
                    this.activity.handleTokenExpired();
                }
            }
        } else {
            this.activity.pageNo = 0;
        }
    }
}
