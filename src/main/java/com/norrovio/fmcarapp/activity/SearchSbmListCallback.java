/*
 * Fills SearchSbmActivity's result list from the shop-list response. On ret "0" it reads the shop
 * count and shop array from "data", stores both on the activity, and binds a new ShopListAdapter
 * that also receives the activity's handler. ret "1" toasts the server message; every other case
 * only dismisses the loading indicator.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.ShopListAdapter;
import com.alibaba.fastjson.JSONObject;

class SearchSbmListCallback implements BaseActivity.ResultCallback<Object>
{
    final SearchSbmActivity activity;

    SearchSbmListCallback(SearchSbmActivity activity)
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
            // A leading "{" marks a JSON object and a leading "[" returns at once; any other text
            // leaves json null, so the block below is skipped.
            if (response.toString().startsWith("{"))
            {
                json = (JSONObject) response;
            }
            else
            {
                if (response.toString().startsWith("["))
                    return;
            }
            if (json != null)
            {
                String ret = json.getString("ret");
                String msg = json.getString("msg");

                if (ret != null)
                {
                    if (ret.equals("0"))
                    {
                        JSONObject data = json.getJSONObject("data");
                        // fastjson's getIntValue returns 0 when "showNum" is absent.
                        activity.shopCount = data.getIntValue("showNum");
                        activity.shopList = data.getJSONArray("shopList");
                        // The adapter is rebuilt on each successful response rather than updated
                        // in place, and the count is passed to it alongside the list.
                        activity.shopAdapter = new ShopListAdapter(activity.shopList, activity, activity.handler, activity.shopCount);
                        activity.resultList.setAdapter(activity.shopAdapter);
                    }
                    else
                    {
                        if (ret.equals("1"))
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
