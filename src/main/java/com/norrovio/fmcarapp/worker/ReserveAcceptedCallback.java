/*
 * Handles the reply to accepting a reservation on AlertDetail. It follows the same steps as
 * RepairCompleteCallback: close dialog3, store the reply in the activity's fields, then act on
 * ret. On "0" appointmentView turns gray and stops taking focus to show the request was accepted.
 * A ret of "1" shows msg in a short toast, and a ret of "2" calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.worker;

import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 预约受理-》点击受理
 */
class ReserveAcceptedCallback implements BaseActivity.ResultCallback<Object> {
    final AlertDetail alertDetail;

    ReserveAcceptedCallback(AlertDetail a) {
        alertDetail = a;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Dismissed before parsing so the dialog closes even when the reply is null or has an
        // unknown shape.
        alertDetail.dialog3.dismiss();
        if (obj != null) {
            if (obj.toString().startsWith("{")) {// JSONObject
                alertDetail.responseJson = (JSONObject) obj;
            } else if (obj.toString().startsWith("[")) {// JSONArray
                alertDetail.responseArray = (JSONArray) obj;
            } else {
                return;
            }
            // Only an object reply is examined; an array reply stores responseArray and nothing
            // else happens.
            if (alertDetail.responseJson != null) {
                Log.i("xxx", "retVal : " + alertDetail.responseJson.toJSONString());
                String ret = alertDetail.responseJson.getString("ret");
                String msg = alertDetail.responseJson.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        alertDetail.appointmentView.setText("预约已受理完成");
                        alertDetail.appointmentView.setTextColor(Color.GRAY);
                        // Taking focus away marks the accept action as done on this screen.
                        alertDetail.appointmentView.setFocusable(false);
                    } else if ("1".equals(ret)) {// 处理失败
                        Toast.makeText(alertDetail, msg, Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(ret)) {// token失效
                        alertDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
