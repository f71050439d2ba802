/*
 * Opens the AlertDetail screen from a clicked view, always sending the fixed "type" extra and
 * forwarding the view's tag as "jsonstr" when the tag is non-null.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.worker.AlertDetail;

class AlertDetailClickListener implements View.OnClickListener {
    final AlertListAdapter owner;

    AlertDetailClickListener(AlertListAdapter alertListAdapter) {
        owner = alertListAdapter;
    }

    public void onClick(View view) {
        String jsonstr = (String)view.getTag();
        Intent intent = new Intent(owner.context, AlertDetail.class);
        intent.putExtra("type", "首保");
        // A null tag leaves out the "jsonstr" extra, so the detail screen gets only the type.
        if(jsonstr != null)
            intent.putExtra("jsonstr", jsonstr);
        owner.context.startActivity(intent);
    }
}
