/*
 * Starts AlertDetail for a tapped AlertListAdapter view using the owner's context. It passes its
 * own fixed Chinese "type" label, plus the view's tag string under "jsonstr" if there is one.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.worker.AlertDetail;

class LostCustomerAlertClickListener implements View.OnClickListener {
    final AlertListAdapter owner;

    LostCustomerAlertClickListener(AlertListAdapter alertlistadapter) {
        this.owner = alertlistadapter;
    }

    @Override
    public void onClick(View view) {
        // A tag that is not a String makes this cast throw.
        String clkString = (String) view.getTag();
        Intent intent = new Intent(owner.context, AlertDetail.class);
        intent.putExtra("type", "流失客户");
        // Without a tag the intent carries only the type extra.
        if (clkString != null) {
            intent.putExtra("jsonstr", clkString);
        }
        owner.context.startActivity(intent);
    }
}
