/*
 * Completes a password reset on FindPassWordActivity1. After hiding loading, ret "0" shows a
 * success toast, saves the user returned in data through SettingUtil and opens HomeActivity. It
 * then finishes the login screen held in the static LoginActivity.instance, when that is set, and
 * finishes this screen too. ret "1" toasts msg; "2" calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class PasswordResetCallback implements BaseActivity.ResultCallback<Object> {
    protected final FindPassWordActivity1 activity;

    PasswordResetCallback(FindPassWordActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean isCache) {
        activity.dismissLoading();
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
                        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The user is saved before HomeActivity is started.
                        SettingUtil.saveUserFromJson(activity, data);
                        activity.openActivity(HomeActivity.class);
                        // Null when no login screen is alive; finishing it removes login from the
                        // back stack after a successful reset.
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance.finish();
                        }
                        activity.finish();
                    } else if (ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        activity.handleTokenExpired();
                    }
                }
            }
        }

    }

}
