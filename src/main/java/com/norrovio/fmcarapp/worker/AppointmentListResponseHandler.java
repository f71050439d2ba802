/*
 * Applies the appointment-list reply to a CallbackListFragment. It first ends the list's refresh
 * state through onLoadComplete. For a JSON object whose "ret" is "0", it stores the "data" array
 * as both the full and the current list and rebinds the adapter. A "ret" of "2" forces a logout,
 * and a missing data array shows an empty list with a failure toast.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter2;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AppointmentListResponseHandler implements BaseActivity.ResultCallback<Object> {

    final CallbackListFragment fragment;

    AppointmentListResponseHandler(CallbackListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(Object response, boolean isCacheData) {
        // This runs before the null check, so the pull-to-refresh header stops even when the
        // request yields nothing.
        fragment.onLoadComplete();

        if (response == null) {
            return;
        }
        JSONObject saAppointmentList = null;
        JSONArray saDinnerAppointment = null;
        if (response.toString().startsWith("{")) {
            saAppointmentList = (JSONObject) response;
        } else if (response.toString().startsWith("[")) {
            saDinnerAppointment = (JSONArray) response;
        } else {
            return;
        }

        // This also covers an array reply: only an object carries ret and msg, so an array is
        // reported as a failure.
        if (saAppointmentList == null) {
            Toast.makeText(fragment.getActivity(), "获取数据失败", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        Logger.info("xxx", "retVal saAppointmentList: "
                + saAppointmentList.toJSONString());

        // A fragment detached while the request ran has no activity to build an adapter with, so
        // processing stops here.
        if (fragment.getActivity() == null)
            return;

        String ret = (String) saAppointmentList.getString("ret");
        String msg = saAppointmentList.getString("msg");
        if (ret != null) {
            if (ret.equals("0")) {
                JSONArray data = saAppointmentList.getJSONArray("data");
                if (data != null) {
                    fragment.allAppointments = data;
                    fragment.currentArray = data;
                    fragment.setAdapterData(fragment.currentArray);
                } else {
                    fragment.listView.setAdapter(new AppointmentAdapter2(
                            fragment.getActivity(), null));
                    Toast.makeText(fragment.getActivity(), "获取数据失败",
                            Toast.LENGTH_LONG).show();
                }
            } else if (ret.equals("2")) {
                fragment.forceLogout();
            }
        }
    }
}
