/*
 * Handler for OtherPersonalCenterActivity whose handleMessage only calls the Handler default, so
 * messages sent to it trigger no action here.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class OtherCenterHandler extends Handler {
    final OtherPersonalCenterActivity activity;

    OtherCenterHandler(OtherPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
