/*
 * Handles message 105 for ServiceActivity. It saves "appId" and "position" from the message Bundle
 * onto the activity, then opens a confirmation dialog asking whether to cancel the appointment.
 * Other codes are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;

class ServiceCancelHandler extends Handler
{   
	final ServiceActivity activity;
   
    ServiceCancelHandler(ServiceActivity activity)
    {   
		this.activity = activity;
    }   

    @Override
    public void handleMessage(Message msg) 
    {   
		super.handleMessage(msg);
		if (msg.what == 105)
		{
			Bundle bundle = msg.getData();
			activity.appId = bundle.getString("appId");
			// The list position is kept as appointmentCount, which ServiceRemoveItemCallback later
			// uses as the index to remove.
			activity.appointmentCount = bundle.getInt("position");
			activity.showRemindDialog(R.layout.reminddialog3,
					"确定取消预约？", "确定", "取消");
		}
    }   
}
