/*
 * Copies "saId" and "saName" from the message's data Bundle into SelectSaActivity, for any message
 * code; nothing else happens until the activity reads those fields.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SelectSaHandler extends Handler
{
    final SelectSaActivity activity;

    SelectSaHandler(SelectSaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // getData() supplies an empty Bundle when none was set, so missing keys leave both fields
        // null.
        Bundle bundle = message.getData();
        activity.saId = bundle.getString("saId");
        activity.saName = bundle.getString("saName");
    }
}
