/*
 * Handles a tap on one calendar day cell. It captures the day's fields when the cell is bound and
 * marks the cell selected in the adapter. When the tapped day differs from the last tapped one, it
 * posts those fields to the adapter's handler as a what 1 message.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;

class MaintenanceCalendarClickListener implements View.OnClickListener {
    private final int position;
    private final long date;
    private final String appSetId;
    private final String isHave;
    private final String mileage;
    private final String appId;
    private final String monthday;
    private final int surplusNum;
    private final JSONArray repairList;
    final MaintenanceCalendarAdapter adapter;

    MaintenanceCalendarClickListener(MaintenanceCalendarAdapter adapter,
            int position, long date, String appSetId, String isHave,
            String mileage, String appId, String monthday, int surplusNum,
            JSONArray repairList) {
        this.adapter = adapter;
        this.position = position;
        this.date = date;
        this.appSetId = appSetId;
        this.isHave = isHave;
        this.mileage = mileage;
        this.appId = appId;
        this.monthday = monthday;
        this.surplusNum = surplusNum;
        this.repairList = repairList;
    }

    @Override
    public void onClick(View v) {
        adapter.updateSelection(position);
        // The comparison runs before selectedPosition is overwritten below, so tapping the same
        // day twice sends only one message. The first tap always sends, because selectedPosition
        // starts at -1.
        if (adapter.selectedPosition != position) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putLong("date", date);
            Logger.debug("MaintenanceCalendarAdapter", date + "");
            data.putString("appSetId", appSetId);
            data.putString("isHave", isHave);
            data.putString("mileage", mileage);
            data.putString("appId", appId);
            data.putString("monthday", monthday);
            // position and surplusNum go in as strings, not ints, so the receiver has to read them
            // with getString.
            data.putString("position", position + "");
            data.putString("surplusNum", surplusNum + "");
            // A null or empty repairList leaves the key out. Otherwise the list is serialized back
            // to a JSON string.
            if (repairList != null && repairList.size() > 0) {
                data.putString("repairList", repairList.toJSONString());
            }
            message.setData(data);
            message.what = 1;
            adapter.handler.sendMessage(message);
        }
        adapter.selectedPosition = position;
    }
}
