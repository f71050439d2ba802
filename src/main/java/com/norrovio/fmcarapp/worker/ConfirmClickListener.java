package com.norrovio.fmcarapp.worker;

import android.content.DialogInterface;

/**
 * Positive dialog button; it cancels the appointment of the detail screen.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MainTrainAppointmentDetailX detailActivity;
	
	ConfirmClickListener(MainTrainAppointmentDetailX detailActivity) {
		this.detailActivity = detailActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		detailActivity.cancelAppointment();
	}
}
