/*
 * Click handler for alert rows: it starts AlertDetail from the adapter's context with a fixed
 * "type" extra, and adds the view's tag as "jsonstr" when one is set. A tag that is not a String
 * throws ClassCastException.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.worker.AlertDetail;

class AlertItemClickListener implements View.OnClickListener {
    final AlertListAdapter activity;

    AlertItemClickListener(AlertListAdapter activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String tag = (String) view.getTag();
        Intent localIntent = new Intent(activity.context, AlertDetail.class);
        localIntent.putExtra("type", "定保");
        if (tag != null)
            localIntent.putExtra("jsonstr", tag);
        activity.context.startActivity(localIntent);
    }
}
