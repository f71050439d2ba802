/*
 * Adds one newly returned message from "data" to LetterOtherActivity's list and refreshes the
 * existing adapter in place. "ret" "1" shows "msg" as a toast, and "2" goes to token-expiry
 * handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class NewLetterResponse implements BaseActivity.ResultCallback<Object> {
    
    final LetterOtherActivity activity;
    NewLetterResponse(LetterOtherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(Object object, boolean success) {
        activity.dismissLoading();
        if (object == null || !object.toString().startsWith("{")) {
            
        } else {
            JSONObject jsonObject = (JSONObject) object;
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");
            if (ret != null)
                if ("0".equals(ret)) {
                    JSONObject tempObject = jsonObject
                            .getJSONObject("data");
                    if (tempObject != null) {
                        // Both messages and messageAdapter must already exist from an earlier list
                        // load; the adapter is notified here, not rebuilt.
                        activity.messages.add(tempObject);
                        // Play states are reset before the list is redrawn.
                        activity.messageAdapter.resetPlayStates();
                        activity.messageAdapter
                                .notifyDataSetChanged();
                    }
                } else if (ret.equals("1")) {
                    Toast.makeText(activity,
                            msg, Toast.LENGTH_SHORT).show();
                } else if (ret.equals("2")) {
                    activity.handleTokenExpired();
                } 
        }
    }
}
