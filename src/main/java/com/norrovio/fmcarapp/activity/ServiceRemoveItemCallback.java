/*
 * Completes an appointment cancellation on ServiceActivity. On ret "0" it removes the entry at
 * appointmentCount, the position saved when the cancel was requested, from the activity's
 * appointments. It then shows or hides the current-appointment view by whether any remain, and
 * binds a fresh AllAppointsAdapter. ret "1" toasts msg and ret "2" runs token-expired handling.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.AllAppointsAdapter;
import com.alibaba.fastjson.JSONObject;

class ServiceRemoveItemCallback implements BaseActivity.ResultCallback<Object>
{
    final ServiceActivity activity;

    ServiceRemoveItemCallback(ServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        activity.dismissLoading();
        if (response != null && response.toString().startsWith("{"))
        {
            JSONObject json = (JSONObject) response;
            String ret = json.getString("ret");
            String msg = json.getString("msg");

            if (ret != null)
            {
                if ("0".equals(ret))
                {
                    if (activity.appointments != null)
                    {
                        // remove(int) treats appointmentCount as a position; e.g. with three
                        // entries and position 1, the middle entry goes and two remain.
                        activity.appointments.remove(activity.appointmentCount);
                        // The section is hidden once the last appointment is removed.
                        if (activity.appointments.size() <= 0)
                            activity.currentAppointmentView.setVisibility(View.GONE);
                        else
                            activity.currentAppointmentView.setVisibility(View.VISIBLE);
                        // A new adapter is built over the same array instead of notifying the old
                        // one, so the list reflects the removal.
                        activity.appointmentAdapter = new AllAppointsAdapter(activity, activity.handler, activity.appointments);
                        activity.appointmentListLayout.setAdapter(activity.appointmentAdapter);
                    }
                }
                else
                {
                    if (ret.equals("1"))
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    else if (ret.equals("2"))
                        activity.handleTokenExpired();
                }
            }
        }
    }
}
