/*
 * Opens the detail screen for a tapped appointment row, choosing the activity class from the row's
 * "type" field. It passes the row as JSON text and the fragment's currentTab, so the detail screen
 * knows which list it was opened from.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

class AppointmentItemClickListener implements AdapterView.OnItemClickListener {
    final AppointmentFragment fragment;

    AppointmentItemClickListener(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 做跳转，判断点击的列表项的类型
        JSONObject clickedJson = (JSONObject) parent.getAdapter().getItem(position);
        Intent intent = null;
        // A missing type or a type other than 1, 2 or 3 leaves intent null and nothing is opened.
        String appType = clickedJson.getString("type");
        if ("2".equals(appType)) {
            intent = new Intent(fragment.getActivity(), MainTrainAppointmentDetailX.class);
        } else if ("1".equals(appType)) {
            intent = new Intent(fragment.getActivity(), RepairAppointmentDetailX.class);
        } else if ("3".equals(appType)) {
            intent = new Intent(fragment.getActivity(), ValidateAppointmentDetailX.class);
        }
        if (intent == null) {
            return;
        }

        // The row travels as a string extra and the detail activity receives it under
        // "jsonString".
        intent.putExtra("jsonString", clickedJson.toJSONString());

        //传递当前正在显示的预约类型
        intent.putExtra("currentAppointmentType", fragment.currentTab);

        fragment.getActivity().startActivity(intent);
    }
}
