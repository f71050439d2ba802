/*
 * Receives a location fix for NearbyFriendsListActivity and, on the first fix, either starts the
 * nearby query or closes the screen. Coordinates arrive in the message Bundle under "lat" and
 * "lng".
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class NearbyLocationHandler extends Handler {
    final NearbyFriendsListActivity activity;

    NearbyLocationHandler(NearbyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle data = message.getData();
        // -1.0 is the default when a key is missing, and only the longitude is compared against it
        // below.
        activity.longitude = data.getDouble("lng", -1.0D);
        activity.latitude = data.getDouble("lat", -1.0D);
        // page 0 means no search has started yet. Setting it to 1 at the end means later fixes
        // still update the coordinates but send no further request.
        if(activity.page == 0) {
            if(activity.longitude == -1.0D) {
                activity.dismissLoading();
                Toast.makeText(activity, "获取位置失败", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                activity.dismissLoading();
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("lat", String.valueOf(activity.latitude)));
                params.add(new BasicNameValuePair("lng", String.valueOf(activity.longitude)));
                // Example: lat 31.2 and lng 121.5 become the query "lat=31.2&lng=121.5", which is
                // sent as a GET to the location_clubs URL.
                String query = URLEncodedUtils.format(params, "UTF-8");
                com.norrovio.fmcarapp.domain.HttpRequest request = new com.norrovio.fmcarapp.domain.HttpRequest(activity.appContext, query, activity.getString(R.string.location_clubs), "get");
                activity.requestData(request, activity.sixthCallback);
                activity.showLoading("搜索...");
                activity.page = 1;
            }
        }

    }
}
