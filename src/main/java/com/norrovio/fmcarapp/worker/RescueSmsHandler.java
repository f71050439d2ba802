/*
 * Handles messages posted to RescueSAlistActivity's handler. Message 1 stores the chosen rescuer's
 * name, phone and id from the message bundle. Message 2 opens an SMS composer addressed to the
 * stored phone, with a rescue message built from the activity's appointment time, location, car,
 * worker and owner-phone fields. Other codes are ignored.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RescueSmsHandler extends Handler {
    final RescueSAlistActivity activity;

    RescueSmsHandler(RescueSAlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                this.activity.selectedName = data.getString("name");
                this.activity.selectedPhone = data.getString("phone");
                this.activity.selectedId = data.getString("id");
                return;
            case 2:
                Uri uri = Uri.parse("smsto:" + this.activity.selectedPhone);
                String body = String.valueOf(this.activity.appointmentTime) + this.activity.location + "发出救援请求，" + this.activity.carModel + "-" + this.activity.carNumber + this.activity.workerName + "联系电话：" + this.activity.carMasterPhone;
                // SENDTO with an smsto URI asks an SMS app to compose the message, so it is not
                // sent from here.
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("sms_body", body);
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
