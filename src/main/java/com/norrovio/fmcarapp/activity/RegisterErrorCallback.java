/*
 * Reads a JSON object reply for RegisterActivity and acts only on ret "1", showing the server
 * message as a toast. Ret "0", any other value, array replies and other text cause no visible
 * change.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class RegisterErrorCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterActivity activity;

    RegisterErrorCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        // Unlike RegisterCallback, this callback does not dismiss the loading dialog.
        if(response != null) {
            JSONObject json = null;
            if(response.toString().startsWith("{")) {
                json = (JSONObject)response;
            } else if(response.toString().startsWith("[")) {
                return;
            }

            if(json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if(ret != null) {
                    if("0".equals(ret)) {
                        ;
                    } else if(ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }
}
