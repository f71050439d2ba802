/*
 * Turns the server's reply into a fresh NearbyFriendsAdapter on the activity's list, or reports
 * failure through a toast or the token-expired path.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class NearbyClubsCallback implements BaseActivity.ResultCallback<Object> {
    final NearbyFriendsListActivity activity;

    NearbyClubsCallback(NearbyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        // The list's load-complete state and the loading dialog are both cleared before parsing,
        // so a null or array reply still ends the loading state.
        activity.onLoadComplete();
        activity.dismissLoading();
        if(response != null) {
            JSONObject json = null;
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
                        // Each success builds a new adapter from the "data" array and replaces the
                        // previous one rather than appending to it; the adapter also receives the
                        // activity's location handler.
                        JSONArray data = json.getJSONArray("data");
                        activity.nearbyAdapter = new com.norrovio.fmcarapp.adapter.NearbyFriendsAdapter(activity, data, activity.imageLoader, activity.displayOptions, activity.locationHandler);
                        activity.listView.setAdapter(activity.nearbyAdapter);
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
