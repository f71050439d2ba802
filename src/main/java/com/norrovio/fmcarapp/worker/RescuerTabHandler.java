/*
 * Shows the badge on tab 0 of Rescuer's static titlesView for message 1 and hides it for message
 * 2. Both are skipped while titlesView is null.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Handler;
import android.os.Message;

class RescuerTabHandler extends Handler {
    RescuerTabHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            if (Rescuer.titlesView != null) {
                Rescuer.titlesView.showBadge(0);
            }
        } else if (msg.what == 2 && Rescuer.titlesView != null) {
            Rescuer.titlesView.hideBadge(0);
        }
    }
}
