/*
 * Updates ServiceActivity's weather area from a "weatherinfo" object. It derives an icon image
 * address from img1, loads it into the weather icon through the activity's image loader, and shows
 * the city name. Empty fields leave their view untouched.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

class ServiceWeatherCallback implements BaseActivity.ResultCallback<Object>
{
    final ServiceActivity activity;

    ServiceWeatherCallback(ServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        if (response != null && response.toString().startsWith("{"))
        {
            JSONObject json = (JSONObject) response;
            JSONObject weatherinfo = json.getJSONObject("weatherinfo");
            if (weatherinfo != null)
            {
                String city = weatherinfo.getString("city");
                String img1 = weatherinfo.getString("img1");
                weatherinfo.getString("index_xc");

                if (!TextUtils.isEmpty(img1))
                {
                    // The icon code is the part of img1 before the first dot with its first
                    // character dropped; e.g. "d1.gif" gives "1", which is spliced into a fixed
                    // GIF address.
                    String icon = img1.split("\\.")[0].substring(1);
                    String url = "http://m.weather.com.cn/img/b" + icon
                            + ".gif";

                    activity.imageLoader.displayImage(url, activity.weatherIcon);
                }
                if (!TextUtils.isEmpty(city))
                    activity.cityView.setText(city);
            }
        }
    }
}
