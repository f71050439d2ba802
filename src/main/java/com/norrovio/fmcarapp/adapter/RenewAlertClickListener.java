/*
 * Launches AlertDetail through the owning AlertListAdapter's context when a view is tapped. It
 * sends this listener's fixed Chinese "type" value and copies a non-null String tag into
 * "jsonstr".
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.worker.AlertDetail;

class RenewAlertClickListener implements View.OnClickListener {
    final AlertListAdapter owner;

    RenewAlertClickListener(AlertListAdapter alertlistadapter) {
        this.owner = alertlistadapter;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold a String or null.
        String clkString = (String) view.getTag();
        Intent intent = new Intent(owner.context, AlertDetail.class);
        intent.putExtra("type", "续保");
        // When the tag is null, "jsonstr" is simply absent.
        if (clkString != null) {
            intent.putExtra("jsonstr", clkString);
        }
        owner.context.startActivity(intent);
    }
}
