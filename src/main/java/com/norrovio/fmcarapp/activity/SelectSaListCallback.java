/*
 * Loads the selectable list for SelectSaActivity. After dismissing the loading indicator, a JSON
 * object with ret "0" has its "data.list" array bound to the saList view. The binding goes through
 * a new SelectSaAdapter2 that is also given the activity's handler. ret "1" toasts the message and
 * ret "2" runs token-expired handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.SelectSaAdapter2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SelectSaListCallback implements BaseActivity.ResultCallback<Object>
{
    final SelectSaActivity activity;

    SelectSaListCallback(SelectSaActivity activity)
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

                // With the literal first, a missing ret needs no null check; it falls to the else
                // branch and matches neither "1" nor "2".
                if ("0".equals(ret))
                {
                    JSONObject data = json.getJSONObject("data");
                    if (data != null)
                    {
                        JSONArray jsonArray = data.getJSONArray("list");
                        // An absent or empty list leaves whatever adapter the view already had in
                        // place rather than clearing it.
                        if (jsonArray != null && jsonArray.size() > 0)
                        {
                            SelectSaAdapter2 saAdapter = new SelectSaAdapter2(jsonArray, activity, activity.handler);
                            activity.saList.setAdapter(saAdapter);
                        }
                    }
                }
                else
                {
                    if ("1".equals(ret))
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    else if ("2".equals(ret))
                        activity.handleTokenExpired();
                }
            }
        }
    }
}
