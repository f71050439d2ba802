/*
 * Dismisses the loading view of RepairAppointmentDetailX, then stores the detail reply there. An
 * object goes to extraJson and an array to extraArray. Null or other text is ignored, and nothing
 * is read or shown from the reply here.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RepairDetailResponseCallback implements BaseActivity.ResultCallback<Object> {
    final RepairAppointmentDetailX activity;

    RepairDetailResponseCallback(RepairAppointmentDetailX activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object retVal, boolean isCache) {
        this.activity.dismissLoading();
        if (retVal != null) {
            if (retVal.toString().startsWith("{")) {
                this.activity.extraJson = (JSONObject) retVal;
            } else if (retVal.toString().startsWith("[")) {
                this.activity.extraArray = (JSONArray) retVal;
            }
        }
    }
}
