/*
 * Processes the reset-password response for ResetPassWordActivity. After dismissing the loading
 * indicator it acts only on a JSON object. ret "0" shows a fixed success text and finishes the
 * activity, ret "1" toasts the server's msg, and ret "2" runs token-expired handling. Other codes
 * and non-object responses do nothing further.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class ResetPasswordCallback implements BaseActivity.ResultCallback<Object>
{
    final ResetPassWordActivity activity;

    ResetPasswordCallback(ResetPassWordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        activity.dismissLoading();
        if (response != null)
        {
            JSONObject json = null;
            if (response.toString().startsWith("{"))
            {
                json = (JSONObject) response;

                if (json != null)
                {
                    String ret = json.getString("ret");
                    String msg = json.getString("msg");

                    if (ret != null)
                    {
                        if (ret.equals("0"))
                        {
                            // The success text is a fixed literal, so the server's msg is not
                            // shown on this path.
                            Toast.makeText(activity, "密码设置成功!", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                        else
                        {
                            if (ret.equals("1"))
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            else if (ret.equals("2"))
                                activity.handleTokenExpired();
                        }
                    }
                }
            }
        }
    }
}
