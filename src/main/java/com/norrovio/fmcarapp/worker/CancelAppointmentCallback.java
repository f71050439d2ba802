/*
 * Handles the reply to the appointment cancel request of RepairAppointmentDetailX, dismissing its
 * loading view first on every reply. An object reply is stored in the activity's extraJson field,
 * and its ret decides the outcome. "0" shows a success toast, flags AppointmentFragment to reload
 * and finishes the activity. "1" shows the server's msg, and "2" hands off to handleTokenExpired.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.LogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CancelAppointmentCallback implements BaseActivity.ResultCallback<Object> {
    final RepairAppointmentDetailX activity;

    CancelAppointmentCallback(RepairAppointmentDetailX activity) {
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
            } else {
                // Text that is neither an object nor an array ends handling with no feedback.
                return;
            }
            if (this.activity.extraJson != null) {
                LogUtil.debug("xxx", "retVal : " + this.activity.extraJson.toJSONString());
                String ret = this.activity.extraJson.getString("ret");
                String msg = this.activity.extraJson.getString("msg");
                // A null ret, or any code other than 0, 1 or 2, leaves the screen as it is.
                if (ret != null) {
                    if (ret.equals("0")) {
                        Toast.makeText(this.activity, "取消成功！", Toast.LENGTH_LONG).show();
                        AppointmentFragment.shouldReload = true;
                        this.activity.finish();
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
