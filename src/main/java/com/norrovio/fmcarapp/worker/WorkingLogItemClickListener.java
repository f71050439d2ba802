/*
 * Opens appointment details from the work-log list, in the same way as
 * AppointmentItemClickListener. It only does so for rows whose isClick flag is true, and it passes
 * the row's processState number as currentAppointmentType instead of a tab index.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

/**
 * 列表项点击事件
 */
class WorkingLogItemClickListener implements AdapterView.OnItemClickListener {
    final AppointmentWorkingLog workingLog;

    WorkingLogItemClickListener(AppointmentWorkingLog workingLog) {
        this.workingLog = workingLog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 做跳转，判断点击的列表项的类型
        JSONObject clickedJson = (JSONObject) parent.getAdapter().getItem(position);

        Intent intent = null;
        // A missing type or a type other than 1, 2 or 3 leaves intent null and nothing is opened.
        String appType = clickedJson.getString("type");
        String appState = clickedJson.getString("processState");

        // getBooleanValue yields false when isClick is missing, so such rows do nothing when
        // tapped.
        if (!clickedJson.getBooleanValue("isClick"))
            return;

        if ("2".equals(appType)) {
            intent = new Intent(workingLog, MainTrainAppointmentDetailX.class);
        } else if ("1".equals(appType)) {
            intent = new Intent(workingLog, RepairAppointmentDetailX.class);
        } else if ("3".equals(appType)) {
            intent = new Intent(workingLog, ValidateAppointmentDetailX.class);
        }
        if (intent == null) {
            return;
        }

        intent.putExtra("jsonString", clickedJson.toJSONString());

        // processState must be an integer string; for example "2" passes 2, while a missing or
        // non-numeric value makes parseInt throw.
        intent.putExtra("currentAppointmentType", Integer.parseInt(appState));


        workingLog.startActivity(intent);
    }
}
