/*
 * Fills RescueSAlistActivity's list from the rescuer reply and preselects the first entry. The
 * loading indicators stop on every reply, and only object replies are read. With ret "0" and a
 * non-empty data array, entry 0's name, phone and personid become the activity's selected values,
 * which RescueSmsHandler later reads to address the SMS. The list adapter is then built with the
 * activity's handler and selectId. ret "1" shows msg, and "2" goes to handleTokenExpired.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.RescueListAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RescueListResponseCallback implements BaseActivity.ResultCallback<Object> {
    final RescueSAlistActivity activity;

    RescueListResponseCallback(RescueSAlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object retVal, boolean isCache) {
        this.activity.dismissLoading();
        this.activity.onLoadComplete();
        if (retVal != null && retVal.toString().startsWith("{")) {
            JSONObject json = (JSONObject) retVal;
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                JSONArray dataArray = json.getJSONArray("data");
                if (ret != null) {
                    if (ret.equals("0")) {
                        // An empty or missing data array leaves the previous adapter and selection
                        // untouched.
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject value = dataArray.getJSONObject(0);
                            this.activity.selectedName = value.getString("name");
                            this.activity.selectedPhone = value.getString("phone");
                            this.activity.selectedId = value.getString("personid");
                            this.activity.listView11.setAdapter(new RescueListAdapter(dataArray, this.activity, this.activity.handler, this.activity.selectId));
                        }
                    } else if ("1".equals(ret)) {
                        Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
                    } else if ("2".equals(ret)) {
                        this.activity.handleTokenExpired();
                    }
                }
            }
        }
    }
}
