/*
 * Handles the work-log list reply for AppointmentWorkingLog. It ends the refresh state, then on
 * ret "0" shows the data array in listView9, or clears the list when the array is absent. A ret of
 * "1" shows msg as a toast and a ret of "2" calls handleTokenExpired. A JSON-array reply shows a
 * failure toast, and a reply of any other shape is dropped.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class WorkingLogListCallback implements BaseActivity.ResultCallback<Object> {
    final AppointmentWorkingLog workingLog;

    WorkingLogListCallback(AppointmentWorkingLog workingLog) {
        this.workingLog = workingLog;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Called first so the list's refresh indicator stops on every reply, including null.
        workingLog.onLoadComplete();
        if (obj != null) {
            JSONObject parsedJson = null;
            JSONArray parsedArray = null;
            if (obj.toString().startsWith("{")) {// JSONObject
                parsedJson = (JSONObject) obj;
            } else if (obj.toString().startsWith("[")) {// JSONArray
                parsedArray = (JSONArray) obj;
            } else {
                return;
            }
            if (parsedJson != null) {
                String ret = parsedJson.getString("ret");
                String msg = parsedJson.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        JSONArray dataList = parsedJson.getJSONArray("data");
                        if (dataList != null) {// 有数据就显示
                            showList(dataList);
                        } else {
                            // An adapter over null clears rows left from an earlier load.
                            workingLog.listView9.setAdapter(new AppointmentAdapter2(workingLog, null));
                        }
                    } else if (ret.equals("1")) {
                        Toast.makeText(workingLog, msg, Toast.LENGTH_LONG).show();
                    } else if (ret.equals("2")) {// token失效
                        workingLog.handleTokenExpired();
                    }
                }
            } else {
                Toast.makeText(workingLog, "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 显示数据列表
     *
     * @param dataList
     */
    private void showList(JSONArray dataList) {
        if (dataList != null) {// 有数据就显示
            // Each reply gets a fresh adapter instead of changing the old one.
            workingLog.listView9.setAdapter(new AppointmentAdapter2(workingLog, dataList));
        }
    }
}
