/*
 * Handles the login reply for LoginActivity. On "ret" "0" it saves the user from "data" through
 * SettingUtil, then opens HomeActivity and closes the login screen only if YouwoApplication.token
 * is non-empty after the save. On "1" it shows "msg" in a confirm dialog. Unlike the other
 * callbacks, it clears the loading indicator only on some paths.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONObject;

class LoginResponse implements BaseActivity.ResultCallback<Object> {

    final LoginActivity activity;

    LoginResponse(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object, boolean success) {
        // A null reply only clears the loading indicator.
        if (object == null) {
            activity.dismissLoading();

        } else {
            JSONObject jsonObject = null;

            // Object replies are parsed; array replies only clear the indicator; any other text
            // leaves it showing.
            if (object.toString().startsWith("{"))
                jsonObject = (JSONObject) object;
            else if (object.toString().startsWith("[")) {
                activity.dismissLoading();
            }

            if (jsonObject != null) {
                String ret = jsonObject
                        .getString("ret");
                String msg = jsonObject.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        JSONObject tempObject = jsonObject
                                .getJSONObject("data");
                        // 更新用户信息
                        SettingUtil
                                .saveUserFromJson(activity,
                                        tempObject);

                        Intent intent = new Intent(activity,
                                HomeActivity.class);
                        
                        Logger.debug("LoginActivity",
                                "YouwoApplication.request_token" + (YouwoApplication.token != null));
                        // A null or empty token means no navigation, and the loading indicator
                        // stays up.
                        if (YouwoApplication.token != null
                                && !"".equals(YouwoApplication.token)) {
                            activity.startActivity(intent);
                            activity.finish();
                            // The indicator is cleared after finish() has been called.
                            activity.dismissLoading();
                        }
                    } else if (ret.equals("1")) {

                        activity.dismissLoading();
                        // The failure message is shown in a dialog with a single confirm button.
                        activity.showRemindDialog(R.layout.reminddialog_confirm, msg,
                                "确认");

                    } else if (ret.equals("2")) {
                    }
                }
            }
        }
    }
}
