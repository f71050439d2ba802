/*
 * Handles the reply to a request that moves a repair appointment on RepairAppointmentDetailX to
 * its next confirmation step. The loading view is dismissed first on every reply, null included.
 * The reply is stored in the activity's shared extraJson or extraArray field. On ret "0" the
 * statusStep given at construction picks the next flow image, label and appointmentType,
 * AppointmentFragment's static shouldReload flag is raised and the activity finishes. Any other
 * non-null ret shows the server's msg as a toast.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AppointmentStatusCallback implements BaseActivity.ResultCallback<Object> {
    final RepairAppointmentDetailX activity;
    /**
     * Step the request was sent for: 0, 1 and 2 lead to appointmentType 1, 2 and 3. Any other
     * value skips the view changes but still finishes the activity.
     */
    private final int statusStep;

    AppointmentStatusCallback(RepairAppointmentDetailX activity, int statusStep) {
        this.activity = activity;
        this.statusStep = statusStep;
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
                // Text that is neither an object nor an array ends handling without dismissing
                // anything else or showing feedback.
                return;
            }
            if (this.activity.extraJson != null) {
                String ret = this.activity.extraJson.getString("ret");
                String msg = this.activity.extraJson.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        AppointmentFragment.shouldReload = true;
                        // Example: statusStep 1 shows flow_3, sets the matching label and sets
                        // appointmentType to 2.
                        switch (this.statusStep) {
                            case 0:
                                this.activity.stateView.setImageResource(R.drawable.flow_2);
                                this.activity.orderText.setText("提前一天确认");
                                this.activity.appointmentType = 1;
                                break;
                            case 1:
                                this.activity.stateView.setImageResource(R.drawable.flow_3);
                                this.activity.orderText.setText("提前一小时确认");
                                this.activity.appointmentType = 2;
                                break;
                            case 2:
                                this.activity.stateView.setImageResource(R.drawable.flow_4);
                                this.activity.orderText.setText("预约到店确认");
                                this.activity.appointmentType = 3;
                                break;
                        }
                        AppointmentFragment.shouldReload = true;
                        this.activity.finish();
                    } else {
                        Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
