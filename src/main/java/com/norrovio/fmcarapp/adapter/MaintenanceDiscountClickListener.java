/*
 * Posts a what 3 message to MaintenanceTimeAdapter's handler when a time slot's discount label is
 * tapped, carrying that slot's discount and start time.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

class MaintenanceDiscountClickListener implements View.OnClickListener {
    private final int discount;
    private final String timePart;
    private final String isHaveThis;
    final MaintenanceTimeAdapter adapter;

    MaintenanceDiscountClickListener(MaintenanceTimeAdapter maintenancetimeadapter,
            int discount, String timePart, String isHaveThis) {
        adapter = maintenancetimeadapter;
        this.discount = discount;
        this.timePart = timePart;
        this.isHaveThis = isHaveThis;
    }

    public void onClick(View view) {
        Message message = new Message();
        message.what = 3;
        Bundle data = new Bundle();
        data.putInt("discount", discount);
        data.putString("timepart", timePart);
        // isHaveThis is the slot's own flag, captured when the row is bound. isHave comes from the
        // adapter's haveFlag as read at click time. Each key is left out when its value is null or
        // empty.
        if (!TextUtils.isEmpty(isHaveThis)) {
            data.putString("isHaveThis", isHaveThis);
        }
        if (!TextUtils.isEmpty(adapter.haveFlag)) {
            data.putString("isHave", adapter.haveFlag);
        }
        message.setData(data);
        adapter.handler.sendMessage(message);
    }

}
