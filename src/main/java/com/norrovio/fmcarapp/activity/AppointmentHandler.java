/*
 * Reacts to messages posted on the appointment screen's handler. Message 1 switches the selected
 * day, updates the labels and sends the same day-situation query as AppointmentDataResponse.
 * Message 2 stores the chosen time slot. Message 3 opens MaintenancePriceInfoActivity with the
 * day, the slot and a mileage value. All state lives on the MaintenanceAppointment activity, and
 * the day fields set by message 1 are the ones message 3 later forwards.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class AppointmentHandler extends Handler {
    
    final MaintenanceAppointment activity;

    AppointmentHandler(MaintenanceAppointment appointment) {
        this.activity = appointment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

        case 1:
            Bundle bundle = msg.getData();
            // The chosen day arrives as bundle values under fixed keys; missing string keys become
            // null.
            activity.appSetId = bundle.getString("appSetId");
            activity.isHave = bundle.getString("isHave");
            // A missing "date" gives -1, which is then formatted for the label and the query like
            // any other value.
            activity.startTime = bundle.getLong("date",
                    -1);
            // dayMileage and bookedMileage both come from the "mileage" key.
            activity.dayMileage = bundle.getString("mileage");
            activity.datePosition = bundle.getString("position");
            activity.dateStatus = bundle.getString("surplusNum");
            activity.bookedMileage = bundle.getString("mileage");
            activity.dateText.setText(DateUtil.getMonth(activity.startTime) + "月"
                            + DateUtil.getDay(activity.startTime) + "日");
            // The existing dateAdapter is set again rather than rebuilt.
            activity.calendarLayout.setAdapter(activity.dateAdapter);
            
            // The position arrives as a string, and only "0" sets isToday.
            if("0".equals(activity.datePosition)) {
                activity.isToday = true;
            }else {
                activity.isToday = false;
            }
            // For a booked day the mileage field is prefilled with the booked mileage; an unbooked
            // day leaves whatever is already typed.
            if("yes".equals(activity.isHave)) {
                activity.appointmentButton.setText("取消预约");
                activity.mileageInput.setText(activity.bookedMileage);
            }else {
                activity.appointmentButton.setText("预约");
            }

            String sql = null;
            List<NameValuePair> sqlParams = new LinkedList<NameValuePair>();
            sqlParams.add(new BasicNameValuePair("choiceDate", DateUtil
                    .formatDate(activity.startTime)));
            sqlParams.add(new BasicNameValuePair("isHave",
                    activity.isHave));

            sql = URLEncodedUtils.format(sqlParams, HTTP.UTF_8);
            HttpRequest sqlHttpRequest = new HttpRequest(
                    activity, sql,
                    activity.getString(R.string.appointment_maintain_situation), "get");
            activity.requestData(sqlHttpRequest, activity.seventhCallback);
            activity.showLoading("");

            break;

        case 2:
            Bundle timebundle = msg.getData();
            activity.timePart = timebundle.getString("timepart");
            break;

        case 3:
            Bundle allbundle = msg.getData();
            // discount falls back to -1 when the sender left it out.
            int discount = allbundle.getInt("discount", -1);
            String timepart = allbundle.getString("timepart");
            String isHaveThis = allbundle.getString("isHaveThis");
            String Have = allbundle.getString("isHave");
            Intent intent = new Intent(activity,
                    MaintenancePriceInfoActivity.class);
            // startTime is sent twice, under "choiceDate" and under "starttime".
            intent.putExtra("choiceDate", activity.startTime);
            intent.putExtra("discount", discount);
            intent.putExtra("timepart", timepart);
            intent.putExtra("isHaveThis", isHaveThis);
            intent.putExtra("isHave", Have);
            intent.putExtra("starttime", activity.startTime);
            intent.putExtra("appSetId", activity.appSetId);
            String mileage = activity.mileageInput.getText()
                    .toString().trim();
            // Mileage from the server for the day wins. Otherwise the typed, trimmed value is
            // required: input of "  " trims to "", shows the toast, and the break skips
            // startActivity, so no screen opens.
            if (!TextUtils.isEmpty(activity.dayMileage)) {
                intent.putExtra("kilometres", activity.dayMileage);
            } else {
                if (TextUtils.isEmpty(mileage)) {
                    Toast.makeText(activity, "请填写您的行驶公里数", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    // The timestamp is only refreshed when the value differs from lastKilometres,
                    // so entering the same mileage again keeps the earlier time.
                    if(!mileage.equals(activity.lastKilometres)) {
                        activity.kilometerEditor.putLong("kilometerTime", System.currentTimeMillis());
                    }
                    
                    // lastKilometres is updated to match what was just written, which the
                    // comparison above uses next time.
                    activity.kilometerEditor.putString("kilometres", mileage);
                    activity.lastKilometres = mileage;
                    intent.putExtra("kilometres", activity.lastKilometres);
                }
            }
            activity.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
