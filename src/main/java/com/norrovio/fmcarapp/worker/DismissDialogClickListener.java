/*
 * Closes the dialog whose button was clicked. The RepairAppointmentDetailX reference it holds
 * plays no part in the click.
 */
package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final RepairAppointmentDetailX activity;

    DismissDialogClickListener(RepairAppointmentDetailX activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
