/*
 * Handles the server reply to an appointment cancellation on ValidateAppointmentDetailX. It hides
 * the loading indicator, stores the parsed reply on the activity and then acts on its "ret" code.
 * Code "0" shows a success toast, raises AppointmentFragment.shouldReload and closes the screen;
 * "1" shows the server's "msg"; "2" hands off to the activity's token-expiry handling.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.util.Logger;

class CancelAppointmentCallback2 implements BaseActivity.ResultCallback<Object> {

    final ValidateAppointmentDetailX activity;

    CancelAppointmentCallback2(ValidateAppointmentDetailX activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cached) {

        activity.dismissLoading();
        if (response == null) {
            return;
        }

        // The reply's text form picks its type: an object is kept in detailJson, an array in
        // listJson, and anything else ends the call.
        if (response.toString().startsWith("{")) {
            activity.detailJson = (JSONObject) response;
        } else if (response.toString().startsWith("[")) {
            activity.listJson = (JSONArray) response;
        } else {
            return;
        }

        // detailJson is read after either branch, so on an array reply the object checked is
        // whatever detailJson already held.
        if (activity.detailJson != null) {
            Logger.info("xxx", "retVal : " + activity.detailJson.toJSONString());

            String ret = activity.detailJson.getString("ret");
            String msg = activity.detailJson.getString("msg");

            // A missing ret, or any code other than "0", "1" or "2", leaves the screen as it is.
            if (ret != null) {
                if (ret.equals("0")) {

                    Toast.makeText(activity, "取消成功！", Toast.LENGTH_LONG).show();

                    AppointmentFragment.shouldReload = true;
					activity.finish();
                } else if ("1".equals(ret)) {

                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                } else if ("2".equals(ret)) {

                    activity.handleTokenExpired();
                }
            }
        }
    }
}
