/*
 * Takes one location result for ReleasePageActivity, stores its coordinates and address parts,
 * stops further location updates and writes the location label.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ReleaseLocationHandler extends Handler {
    final ReleasePageActivity activity;

    ReleaseLocationHandler(ReleasePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bundle mData = message.getData();
        // The "lat" value is stored in latitude and "lng" in longitude.
        activity.latitude = mData.getDouble("lat");
        activity.longitude = mData.getDouble("lng");
        activity.province = mData.getString("province");
        activity.city = mData.getString("city");
        // The "district" value is kept in the street field.
        activity.street = mData.getString("district");
        activity.locationHelper.stopLocation();
        // The label is written only while it still shows the in-progress text, so a later result
        // cannot overwrite it.
        if("位置获取中...".equals(activity.locationText.getText().toString().trim())) {
            // Example: an empty city shows the failure text; a null province with city A and
            // district B shows "A B"; otherwise the province and city are shown.
            if(TextUtils.isEmpty(activity.city)) {
                activity.locationText.setText("位置获取失败");
            } else if(activity.province == null) {
                activity.locationText.setText(activity.city + " " + activity.street);
            } else {
                activity.locationText.setText(activity.province + " " + activity.city);
            }
        }

    }
}
