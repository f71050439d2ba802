/*
 * Handles the server reply to a DoAlert submission. The loading indicator is dismissed first. A
 * JSON object reply is then read for its "ret" code: "0" shows a success toast, returns RESULT_OK
 * to the caller and closes the alert screen, "1" shows the server's "msg", and "2" passes control
 * to the alert's token-expiry handling.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AlertSubmitResponseHandler implements BaseActivity.ResultCallback<Object> {

    final DoAlert alert;

    AlertSubmitResponseHandler(DoAlert alert) {
        this.alert = alert;
    }


    @Override
    public void onResult(Object response, boolean isCacheData) {
        alert.dismissLoading();
        if (response == null) {
            return;
        }
        JSONObject retVal = null;
        JSONArray saDinnerAppointment = null;

        // The reply's type is judged from the first character of its string form. A '{' text is
        // cast to JSONObject and a '[' text to JSONArray; any other text ends the handler.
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
                    Toast.makeText(alert, "提交成功！", Toast.LENGTH_LONG).show();

                    // The result Intent carries no extras, so the caller learns of the success
                    // only through the RESULT_OK code.
                    Intent data = new Intent(alert, AlertDetail.class);
                    alert.setResult(Activity.RESULT_OK, data);
                    alert.finish();
                } else if ("1".equals(ret)) {
                    Toast.makeText(alert, msg, Toast.LENGTH_SHORT).show();
                } else if ("2".equals(ret))
                    alert.handleTokenExpired();
            }
        }
    }
}
