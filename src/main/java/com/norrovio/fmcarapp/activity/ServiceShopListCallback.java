/*
 * Loads ServiceActivity's appointment list. On ret "0" the "data" array replaces
 * activity.appointments, and the current-appointment view is shown only when that array has
 * entries. A new AllAppointsAdapter is then bound to the list. ret "1" toasts msg and ret "2" runs
 * token-expired handling. ServiceRemoveItemCallback later removes entries from this same stored
 * array.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.AllAppointsAdapter;
import com.alibaba.fastjson.JSONObject;

class ServiceShopListCallback implements BaseActivity.ResultCallback<Object>
{
    final ServiceActivity activity;

    ServiceShopListCallback(ServiceActivity activity)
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
                    // If "data" is absent, appointments becomes null and the view and list keep
                    // their previous state.
                    activity.appointments = json.getJSONArray("data");
                    if (activity.appointments != null)
                    {
                        if (activity.appointments.size() <= 0)
                            activity.currentAppointmentView.setVisibility(View.GONE);
                        else
                            activity.currentAppointmentView.setVisibility(View.VISIBLE);
                        // The adapter receives the activity, its handler and the new array.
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
