/*
 * Handles the reply to a maintenance or repair completion request on AlertDetail. It closes
 * dialog3 and stores the parsed reply on the activity. On ret "0" it marks appointmentView as
 * finished in green. A ret of "1" shows the server msg as a short toast, and a ret of "2" calls
 * handleTokenExpired.
 */
package com.norrovio.fmcarapp.worker;

import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RepairCompleteCallback implements BaseActivity.ResultCallback<Object> {
    final AlertDetail alertDetail;

    RepairCompleteCallback(AlertDetail a) {
        alertDetail = a;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Dismissed first so the dialog closes on every outcome, including a null reply.
        alertDetail.dialog3.dismiss();
        if (obj != null) {
            if (obj.toString().startsWith("{")) {// JSONObject
                // Stored in AlertDetail's fields, which ReserveAcceptedCallback also writes.
                alertDetail.responseJson = (JSONObject) obj;
            } else if (obj.toString().startsWith("[")) {// JSONArray
                alertDetail.responseArray = (JSONArray) obj;
            } else {
                // A reply that starts with neither brace nor bracket is dropped without a message.
                return;
            }
            if (alertDetail.responseJson != null) {
                Log.i("xxx", "retVal : " + alertDetail.responseJson.toJSONString());
                String ret = alertDetail.responseJson.getString("ret");
                String msg = alertDetail.responseJson.getString("msg");
                // A null ret, or a code other than 0, 1 or 2, leaves the view unchanged without a
                // message.
                if (ret != null) {
                    if (ret.equals("0")) {
                        alertDetail.appointmentView.setText("保养/修理 完成");
                        alertDetail.appointmentView.setTextColor(Color.GREEN);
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
