/*
 * Receives the reply to a praise request and parses it like the delete reply: only a result whose
 * text begins with a brace is treated as a JSONObject, from which ret and msg are read. No branch,
 * including ret "1", changes the adapter or the display.
 */
package com.norrovio.fmcarapp.adapter;

import android.widget.BaseAdapter;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class PraiseCallback implements BaseActivity.ResultCallback<Object> {
    final BaseAdapter adapter;

    PraiseCallback(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Object result, boolean success) {
        if (result != null) {
            JSONObject json = null;
            if (result.toString().startsWith("{")) {
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null && !ret.equals("0")) {
                    if (ret.equals("1")) {
                    }
                }
            }
        }
    }

}
