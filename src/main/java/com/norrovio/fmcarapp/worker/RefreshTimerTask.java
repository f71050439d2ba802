/*
 * Runs on the Timer thread and only posts an empty message to the fragment's uiHandler, which
 * sends the count request.
 */
package com.norrovio.fmcarapp.worker;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final AppointmentFragment fragment;

    RefreshTimerTask(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.uiHandler.sendEmptyMessage(1);
    }
}
