/*
 * Handles the registration reply for RegisterActivity. On ret "0" it stores the returned user,
 * opens HomeActivity and closes both the login and register screens; on ret "1" it shows the
 * server message.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class RegisterCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        activity.dismissLoading();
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
                    if(ret.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        // The user from "data" is saved before HomeActivity starts.
                        SettingUtil.saveUserFromJson(activity, data);
                        activity.openActivity(com.norrovio.fmcarapp.activity.HomeActivity.class);
                        // LoginActivity.instance may be null, in which case only this screen is
                        // finished.
                        if(LoginActivity.instance != null) {
                            LoginActivity.instance.finish();
                        }

                        activity.finish();
                    } else if(ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }
}
