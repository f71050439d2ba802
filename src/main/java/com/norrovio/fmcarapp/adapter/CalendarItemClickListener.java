/*
 * Handles a tap on one calendar cell. It rebuilds that cell's date in the adapter's shared fields
 * and passes it through DateUtil. It opens AppointmentWorkingLog with that date as "choiceDate"
 * only when the adapter's data holds a record for the date with a positive count.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.worker.AppointmentWorkingLog;
import com.alibaba.fastjson.JSONObject;

class CalendarItemClickListener implements View.OnClickListener {
    final CalendarAdapter adapter;

    private final int position;

    CalendarItemClickListener(CalendarAdapter adapter,  int position) {
        this.adapter = adapter;
        this.position=position;
    }

    public void onClick(View view) {

        // Recomputed for this listener's own position because month, dayText and fullDate hold
        // whatever the last getView call left.
        adapter.updateMonthForPosition(position);
        adapter.dayText = adapter.days[position].split("\\.")[0];
        adapter.fullDate = (adapter.year + "-" + adapter.month + "-" + adapter.dayText);
        String str = DateUtil.formatDate(DateUtil.toTimestamp(adapter.fullDate));
        Log.i("xxx", " >>>>>riqi : " + str);

        Intent localIntent = new Intent(adapter.context, AppointmentWorkingLog.class);
        localIntent.putExtra("choiceDate", str);
        if(adapter.data != null && adapter.data.size() > 0){
            for(int i=0;i<adapter.data.size();i++){
                JSONObject object =  adapter.data.getJSONObject(i);
                String date1 = object.getString("date");
                if(str.equals(date1)){
                    String hasCount =   object.getString("count");
                    // An empty count opens nothing and a non-numeric one throws
                    // NumberFormatException; each matching record with a positive count starts the
                    // activity once.
                    if(!TextUtils.isEmpty(hasCount) && Integer.parseInt(hasCount) > 0 ){
                        adapter.context.startActivity(localIntent);
                    }
                }
            }
        }
    }
}
