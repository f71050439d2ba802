/*
 * Handles the reply to the appointment transfer request. It re-enables submitting and, on success,
 * shows a toast and raises AppointmentFragment.shouldReload. It then closes the detail screen the
 * transfer was started from, followed by the transfer screen itself.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class TransferResultCallback implements BaseActivity.ResultCallback<Object> {

	final TransferAppointment appointment;
	
	TransferResultCallback(TransferAppointment appointment) {
		this.appointment = appointment;
	}
	
	@Override
	public void onResult(Object response, boolean cached) {
		appointment.dismissLoading();

		// The reply allows the next submit.
		appointment.submitEnabled = true;
		appointment.dismissLoading();
		if (response == null) return;

		// Replies that are not objects, including arrays, are ignored once submitting has been
		// re-enabled.
		if (response.toString().startsWith("{")) {
			JSONObject retJson = (JSONObject) response;

			if (retJson != null) {
				String ret = retJson.getString("ret");
				String msg = retJson.getString("msg");

				if (ret != null) {
					if ("0".equals(ret)) {
						Toast.makeText(appointment, "转移成功", Toast.LENGTH_SHORT).show();
						
						AppointmentFragment.shouldReload = true;
						
						// appointment.type names the detail screen, and each branch finishes that
						// screen through its static instance reference. An unmatched type closes
						// only this screen.
						if (appointment.type.equals("MainTrainAppointmentDetailX")) {
							MainTrainAppointmentDetailX.instance.finish();
						} else if (appointment.type.equals("RepairAppointmentDetailX")) {
							RepairAppointmentDetailX.instance.finish();
						} else if (appointment.type.equals("ValidateAppointmentDetailX")) {
			        		ValidateAppointmentDetailX.currentInstance.finish();
			        	}
						
						appointment.finish();
					} else if ("1".equals(ret)) {
						Toast.makeText(appointment, msg, Toast.LENGTH_LONG).show();
					} else if ("2".equals(ret)) {
						appointment.handleTokenExpired();
					}
				}
			}
		} else if (response.toString().startsWith("[")) {
		}
	}
}
