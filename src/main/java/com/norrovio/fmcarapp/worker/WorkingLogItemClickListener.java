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
        // A missing type makes the equals below throw; types other than 1, 2 or 3 leave intent
        // null and putExtra throws.
        String appType = clickedJson.getString("type");
        String appState = clickedJson.getString("processState");

        // Rows whose isClick is false or missing do nothing when tapped.
        if (!clickedJson.getBooleanValue("isClick"))
            return;

        if (appType.equals("2")) {
            intent = new Intent(workingLog, MainTrainAppointmentDetailX.class);
        } else if (appType.equals("1")) {
            intent = new Intent(workingLog, RepairAppointmentDetailX.class);
        } else if (appType.equals("3")) {
            intent = new Intent(workingLog, ValidateAppointmentDetailX.class);
        }

        intent.putExtra("jsonString", clickedJson.toJSONString());

        // Unlike the appointment list, the step passed on comes from the row's processState; a
        // missing or non-numeric value throws here.
        intent.putExtra("currentAppointmentType", Integer.parseInt(appState));


        workingLog.startActivity(intent);
    }
}
