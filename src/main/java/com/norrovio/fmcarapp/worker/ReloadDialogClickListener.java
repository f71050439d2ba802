package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

/**
 * The button reruns the activity's layout setup.
 */
class ReloadDialogClickListener implements DialogInterface.OnClickListener {
    final RepairAppointmentDetailX activity;

    ReloadDialogClickListener(RepairAppointmentDetailX activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rebuilds the layout, which can start loading again.
        this.activity.initLayout();
    }
}
