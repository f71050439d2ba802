/*
 * Opens CallbackDetailX for a tapped row of the callback list. The row's JSONObject is taken from
 * the list's adapter at the clicked position. It is passed as JSON text under "jsonString",
 * together with the fragment's appointmentType under "currentAppointmentType".
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONObject;

class CallbackItemClickListener implements AdapterView.OnItemClickListener {

    final CallbackListFragment fragment;

    CallbackItemClickListener(CallbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Adapter adapter = (Adapter) parent.getAdapter();

        // Every adapter item is cast to a JSONObject; its "userId" is only logged here.
        JSONObject jsonObject = (JSONObject) adapter.getItem(position);
        Logger.debug("CallbackFragment", "userId" + jsonObject.getString("userId"));

        Logger.debug("CallbackFragment", "jsonObject.toJSONString()" + jsonObject.toJSONString());

        Intent intent = new Intent(fragment.getActivity(), CallbackDetailX.class);
        intent.putExtra("jsonString", jsonObject.toJSONString());
        intent.putExtra("currentAppointmentType", fragment.appointmentType);
        fragment.getActivity().startActivity(intent);
    }
}
