/*
 * Handles the reply to submitting a CommunicateLog entry. For a JSON object reply, "ret" "0" marks
 * the log submitted, saves an empty string through SettingUtil.saveCommunicateLog, shows the
 * server message and finishes the screen. "1" only shows the message, and "2" goes to
 * handleTokenExpired. Array or other replies end after the loading indicator is dismissed.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CommunicateLogResponseHandler implements BaseActivity.ResultCallback<Object> {

    final CommunicateLog log;

    CommunicateLogResponseHandler(CommunicateLog log) {
        this.log = log;
    }


    @Override
    public void onResult(Object response, boolean isCacheData) {
        log.dismissLoading();
        if (response == null) {
            return;
        }
        JSONObject retVal = null;
        JSONArray saDinnerAppointment = null;

        if (response.toString().startsWith("{")) {
            retVal = (JSONObject) response;
        } else if (response.toString().startsWith("[")) {
            saDinnerAppointment = (JSONArray) response;
        } else {
            return;
        }

        if (retVal != null) {
            Log.i("xxx", "retVal : " + retVal.toJSONString());
            String ret = (String) retVal.getString("ret");
            String msg = retVal.getString("msg");
            if (ret != null) {
                if (ret.equals("0")) {
                    log.submitted = true;
                    // Once the server accepts the entry, the stored communicate log is replaced
                    // with an empty string.
                    SettingUtil.saveCommunicateLog(log, "");
                    Toast.makeText(log, msg, 2)
                            .show();
                    log.finish();
                } else if ("1".equals(ret)) {
                    Toast.makeText(log, msg, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(ret))
                    log.handleTokenExpired();
            }
        }
    }
}
