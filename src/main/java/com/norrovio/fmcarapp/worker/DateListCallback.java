/*
 * Handles the date-list reply requested in RegisterFragment.onCreate. On ret "0" it stores the
 * maintenance and repair arrays on the fragment and files each entry's times under its date in the
 * static, sorted maps maintainTimes and repairTimes. It sets hasTimeData if either array has
 * entries. It then copies the keys of the map for the checked service radio into dateItems, which
 * the date wheel shows and updateTimeWheel indexes. ret "1" shows msg. Both of these paths return
 * without touching the fragment once it has no activity.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

class DateListCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterFragment owner;

    DateListCallback(RegisterFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onResult(Object data, boolean suc) {
        if (data == null) {
        	return;
        }
        JSONObject jsonObject = null;
        if (data.toString().startsWith("{")) {
        	jsonObject = (JSONObject) data;
        }
        if (jsonObject == null) {
        	return;
        }

        // 解析反馈的数据
        String ret = jsonObject.getString("ret");
        String msg = jsonObject.getString("msg");
        if (ret == null)
        	return;
        if (ret.equals("0")) {
    	    // The fragment may have been detached while the request was in flight; nothing is
    	    // stored or shown then.
    	    if (owner.getActivity() == null)
    	    	return;

    	    String retStr = "request datalist ret : "+ ret;
    	    Log.i("xxx", retStr);

    		/*取反馈数据*/
		    JSONObject dataObject = jsonObject.getJSONObject("data");

		    owner.maintainDates = dataObject.getJSONArray("helpMaintain");
		    owner.repairDates = dataObject.getJSONArray("helpRepair");

		 	if (owner.maintainDates != null && owner.maintainDates.size() > 0) {
		 		owner.hasTimeData = true;
		 		for (int i = 0; i < owner.maintainDates.size(); i ++) {
		 			JSONObject object = owner.maintainDates.getJSONObject(i);
		 			String appointmentDate = object.getString("date");
				    JSONArray times = object.getJSONArray("times");
				    // Entries are put, not reset: dates from earlier replies stay, and a repeated
				    // date takes the times of the latest reply.
				    RegisterFragment.maintainTimes.put(appointmentDate, times);
		 		}
		 	}
		 	if (owner.repairDates != null && owner.repairDates.size() > 0) {
		 		owner.hasTimeData = true;
		 		for (int i = 0; i < owner.repairDates.size(); i ++) {
		 			JSONObject object = owner.repairDates.getJSONObject(i);
		 			String appointmentDate = object.getString("date");
				    JSONArray times = object.getJSONArray("times");
				    RegisterFragment.repairTimes.put(appointmentDate, times);
		 		}
		 	}

			// TreeMap.keySet iterates in ascending key order, so keys "b" and "a" become dateItems
			// ["a", "b"]. With neither radio checked, dateItems keeps its earlier value.
			if (owner.maintainRadio.isChecked()) {
	    		Set<String> maintainDates = RegisterFragment.maintainTimes.keySet();
	    		owner.dateItems = new String[maintainDates.size()];
	    		maintainDates.toArray(owner.dateItems);
			} else if (owner.repairRadio.isChecked()) {
	    		Set<String> repairDates = RegisterFragment.repairTimes.keySet();
	    		owner.dateItems = new String[repairDates.size()];
	    		repairDates.toArray(owner.dateItems);
			}
			Log.i("xxx", "datesData : "+owner.dateItems.toString());
        } else if (ret.equals("1")) {
    	    if (owner.getActivity() == null)
    	    	return;
    	    Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
