package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

/**
 * The button sends the appointment cancel request.
 */
class CancelAppointmentConfirmListener implements DialogInterface.OnClickListener {
    final RepairAppointmentDetailX activity;

    CancelAppointmentConfirmListener(RepairAppointmentDetailX activity) {
        this.activity = activity;
    }

    /**
     * which is not checked, so every button given this listener cancels the appointment.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posts the cancel request and shows the loading view.
        this.activity.cancelAppointment();
    }
}
