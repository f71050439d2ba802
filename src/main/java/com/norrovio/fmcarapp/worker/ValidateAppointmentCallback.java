/*
 * Handles the reply to a step confirmation on ValidateAppointmentDetailX. On ret "0" it sets
 * AppointmentFragment.shouldReload so the list refetches on its next resume. It then moves the
 * activity's flow image, button text and processStep forward by one, according to the type given
 * at construction, and finishes the activity. Any other non-null ret shows msg as a long toast.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ValidateAppointmentCallback implements BaseActivity.ResultCallback<Object> {
    final ValidateAppointmentDetailX activity;
    /**
     * The step just confirmed, 0 to 2; it picks the next step shown below.
     */
    private final int type;

    ValidateAppointmentCallback(ValidateAppointmentDetailX a,int t){
        activity = a;
        type = t;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Runs first so the loading indicator goes away on every outcome.
        activity.dismissLoading();
        if (obj != null) {
            if (obj.toString().startsWith("{")) {// JSONObject
                // detailJson and listJson are the activity's own fields, not locals.
                activity.detailJson = (JSONObject) obj;
            } else if (obj.toString().startsWith("[")) {// JSONArray
                activity.listJson = (JSONArray) obj;
            } else {
                return;
            }
            if (activity.detailJson != null) {
                String ret = activity.detailJson.getString("ret");
                String msg = activity.detailJson.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        AppointmentFragment.shouldReload = true;
                        // 0：待确认，1：提前一天，2：提前一小时，3：到店
                        switch (type){
                            case 0:
                                activity.stateView.setImageResource(R.drawable.flow_2);
                                activity.confirmButton.setText("提前一天确认");
                                activity.processStep = 1;
                                break;
                            case 1:
                                activity.stateView.setImageResource(R.drawable.flow_3);
                                activity.confirmButton.setText("提前一小时确认");
                                activity.processStep = 2;
                                break;
                            case 2:
                                activity.stateView.setImageResource(R.drawable.flow_4);
                                activity.confirmButton.setText("预约到店确认");
                                activity.processStep = 3;
                                break;
                        }
                        AppointmentFragment.shouldReload = true;
                        // Closing the screen returns to the fragment, whose onResume refetches the
                        // current tab because shouldReload is true.
                        activity.finish();
                    } else {
                        Toast.makeText(activity, msg,Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
