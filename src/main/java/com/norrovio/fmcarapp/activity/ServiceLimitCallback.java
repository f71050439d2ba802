/*
 * Shows the day's driving-restriction numbers on ServiceActivity. On ret "0" it reads data.today
 * and, unless it is empty or matches the fixed literal, splits it on commas and writes the first
 * two parts to the two number views. ret "1" toasts msg and ret "2" runs token-expired handling.
 * No loading indicator is dismissed here.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class ServiceLimitCallback implements BaseActivity.ResultCallback<Object>
{
    final ServiceActivity activity;

    ServiceLimitCallback(ServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        if (response != null && response.toString().startsWith("{"))
        {
            JSONObject json = (JSONObject) response;
            String ret = json.getString("ret");
            String msg = json.getString("msg");

            if (ret != null)
            {
                if ("0".equals(ret))
                {
                    JSONObject data = json.getJSONObject("data");
                    String today = data.getString("today");
                    data.getString("tomorrow");
                    if (!TextUtils.isEmpty(today) && !"不限行".equals(today))
                    {
                        // today is taken as comma-separated values; e.g. "3,8" puts 3 in the first
                        // view and 8 in the second.
                        String[] weathers = today.split(",");
                        activity.limitNum1View.setText(weathers[0]);
                        activity.limitNum2View.setText(weathers[1]);
                    }
                }
                else
                {
                    if (ret.equals("1"))
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    else if (ret.equals("2"))
                        activity.handleTokenExpired();
                }
            }
        }
    }
}
