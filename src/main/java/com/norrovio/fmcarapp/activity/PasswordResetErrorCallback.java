/*
 * Secondary response callback for FindPassWordActivity1 that only surfaces server errors: an
 * object reply with ret "1" shows msg as a toast. Every other outcome, including ret "0", ret "2",
 * null or non-object replies, leaves the screen as it is. Unlike PasswordResetCallback, it does
 * not dismiss the loading indicator.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class PasswordResetErrorCallback implements BaseActivity.ResultCallback<Object> {
    protected final FindPassWordActivity1 activity;

    PasswordResetErrorCallback(FindPassWordActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean isCache) {
        if (response == null) {
        } else {
            JSONObject jsonObject = null;
            if (response.toString().startsWith("{")) {
                jsonObject = (JSONObject) response;
            } else {
                return;
            }

            if (jsonObject != null) {
                String ret = jsonObject.getString("ret");
                String msg = jsonObject.getString("msg");
                if (ret == null) {
                    //exit
                } else {
                    if (ret.equals("0")) {

                    } else if (ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {

                    }
                }
            }
        }

    }

}
