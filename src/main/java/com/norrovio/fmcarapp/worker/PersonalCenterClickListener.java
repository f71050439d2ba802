/*
 * On click, opens MyPersonalCenterActivity when userId matches YouwoApplication.userId. Otherwise
 * it opens OtherPersonalCenterActivity with the id passed as the "userId" extra.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class PersonalCenterClickListener implements View.OnClickListener {
    final RepairAppointmentDetailX activity;
    private final String userId;

    PersonalCenterClickListener(RepairAppointmentDetailX activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        // A null userId makes the click do nothing.
        if (this.userId != null) {
            Intent intent;
            // The static id is the receiver of equals, so it must not be null here.
            if (YouwoApplication.userId.equals(this.userId)) {
                intent = new Intent(this.activity.appContext, MyPersonalCenterActivity.class);
                this.activity.startActivity(intent);
                return;
            }
            intent = new Intent(this.activity.appContext, OtherPersonalCenterActivity.class);
            intent.putExtra("userId", this.userId);
            this.activity.startActivity(intent);
        }
    }
}
