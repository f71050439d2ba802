/*
 * Adds a page of earlier messages to LetterOtherActivity's message list, rebuilds the list adapter
 * and scrolls to the newest entry. Replies with "ret" "1" show "msg" as a toast, and "2" goes to
 * token-expiry handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.LetterOtherAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LetterHistoryResponse implements BaseActivity.ResultCallback<Object> {
    
    final LetterOtherActivity activity;
    LetterHistoryResponse(LetterOtherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResult(Object object, boolean success) {
        // Cleared on every reply, including null and non-object ones.
        activity.dismissLoading();
        if (object == null || !object.toString().startsWith("{")) {
            
        } else {
            JSONObject jsonObject = (JSONObject) object;
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");
            if (ret != null)
                if ("0".equals(ret)) {
                    JSONArray tempArray = jsonObject
                    .getJSONArray("data");
                    // An absent or empty "data" array leaves the list and the adapter untouched.
                    if(tempArray != null && tempArray.size() > 0) {
                        // Entries are appended at the end, so activity.messages must already be
                        // non-null here.
                        activity.messages.addAll(tempArray);
                        activity.messageAdapter = new LetterOtherAdapter(
                                activity.messages,
                                activity, activity.imageLoader,
                                activity.displayOptions, activity.handler);
                        activity.listView4.setAdapter(activity.messageAdapter);
                        // size() - 1 selects the last appended entry; with 12 messages that is
                        // index 11.
                        activity.listView4.setSelection(activity.messages.size()-1);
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
