/*
 * Handles a server reply for NearbyFriendsListActivity. On success it closes the activity, ret "1"
 * shows the server message and ret "2" goes to the activity's token-expired handling.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class NearbyCloseCallback implements BaseActivity.ResultCallback<Object> {
    final NearbyFriendsListActivity activity;

    NearbyCloseCallback(NearbyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        activity.dismissLoading();
        if(response != null) {
            JSONObject json = null;
            // A reply starting with "[" returns at once, and any other text that is not an object
            // leaves json null, so nothing more happens.
            if(response.toString().startsWith("{")) {
                json = (JSONObject)response;
            } else if(response.toString().startsWith("[")) {
                return;
            }

            if(json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if(ret != null) {
                    if("0".equals(ret)) {
                        activity.finish();
                    } else if(ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } else if(ret.equals("2")) {
                        activity.handleTokenExpired();
                    }
                }

            }
        }
    }
}
