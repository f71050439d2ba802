/*
 * Handles a tap on a time slot's selection icon. It toggles the row's state, stores the index in
 * selectedIndex and redraws the list, then posts a what 2 message carrying only the slot's start
 * time.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class MaintenanceTimeClickListener implements View.OnClickListener {
    private final int position;
    private final String timePart;
    final MaintenanceTimeAdapter adapter;

    MaintenanceTimeClickListener(MaintenanceTimeAdapter maintenancetimeadapter,
            int position, String timePart) {
        adapter = maintenancetimeadapter;
        this.position = position;
        this.timePart = timePart;
    }

    public void onClick(View view) {
        adapter.updateSelection(position);
        adapter.selectedIndex = position;
        // The redraw is needed because getView is where the selected and unselected icons are
        // applied.
        adapter.notifyDataSetChanged();
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("timepart", timePart);
        message.setData(data);
        message.what = 2;
        adapter.handler.sendMessage(message);

    }

}
