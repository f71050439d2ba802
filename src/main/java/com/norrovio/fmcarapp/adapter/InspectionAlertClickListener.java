/*
 * Opens AlertDetail from a tapped view of an AlertListAdapter row, starting it with the owner's
 * context. The intent gets a fixed Chinese type label and, when present, the view's string tag as
 * "jsonstr".
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.worker.AlertDetail;

class InspectionAlertClickListener implements View.OnClickListener {
    final AlertListAdapter owner;

    InspectionAlertClickListener(AlertListAdapter alertlistadapter) {
        this.owner = alertlistadapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a String or null, otherwise this cast throws ClassCastException.
        String clkString = (String) view.getTag();
        Intent intent = new Intent(owner.context, AlertDetail.class);
        intent.putExtra("type", "年检");
        // A null tag leaves "jsonstr" out of the intent entirely.
        if (clkString != null) {
            intent.putExtra("jsonstr", clkString);
        }
        owner.context.startActivity(intent);
    }
}
