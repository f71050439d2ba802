/*
 * Handles the response to saving the selection in SelectSaActivity. On ret "0" it toasts msg, sets
 * result code 100 for the caller and finishes. ret "1" toasts msg and ret "2" runs token-expired
 * handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class SelectSaResultCallback implements BaseActivity.ResultCallback<Object>
{
    final SelectSaActivity activity;

    SelectSaResultCallback(SelectSaActivity activity)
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
                if ("0".equals(ret))
                {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    // setResult comes before finish() so the caller receives code 100.
                    activity.setResult(100);
                    activity.finish();
                }
                else if ("1".equals(ret))
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                else if ("2".equals(ret))
                    activity.handleTokenExpired();
            }
        }
    }
}
