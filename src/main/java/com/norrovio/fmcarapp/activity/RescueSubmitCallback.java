/*
 * Handles the response to a rescue submission from RescueActivity. After dismissing the loading
 * indicator, ret "0" shows the server message in a long toast and closes the screen. ret "1" shows
 * the message in a short toast, and ret "2" triggers the activity's token-expired handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class RescueSubmitCallback implements BaseActivity.ResultCallback<Object>
{
    final RescueActivity activity;

    RescueSubmitCallback(RescueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        activity.dismissLoading();
        if (response != null && response.toString().startsWith("{"))
        {
            JSONObject json = (JSONObject) response;
            if (json != null)
            {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null)
                {
                    if (ret.equals("0"))
                    {
                        // The toast is created and shown before finish(), so the message is still
                        // displayed after the screen closes.
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                    else
                    {
                        if (ret.equals("1"))
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        else
                        {
                            if (ret.equals("2"))
                                activity.handleTokenExpired();
                        }
                    }
                }
            }
        }
    }
}
