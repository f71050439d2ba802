/*
 * Copies the selected service advisor's id, name and avatar URL from a message's data Bundle into
 * the TransferAppointment screen's fields.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TransferDataHandler extends Handler {
	
	final TransferAppointment appointment;
	
	TransferDataHandler(TransferAppointment appointment) {
		this.appointment = appointment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
				
		// Every message is handled the same way whatever its what code, and absent keys leave the
		// fields null.
		Bundle data = msg.getData();
		appointment.saId = data.getString("id");
		appointment.saName = data.getString("names");
		appointment.saAvatarUrl = data.getString("avantaImageUrl");
		
	}
}
