/*
 * Handles a server reply for RegisterConfirm, hiding the loading indicator before any check. On
 * ret "0" it shows a success toast and stores the returned maintenance and repair arrays on the
 * owner. It then merges each entry's times, keyed by date, into RegisterFragment's static
 * maintainTimes and repairTimes maps and finishes the activity. On ret "1" the server's msg is
 * shown and the activity stays open.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 访问助手确认数据回调处理
 *
 */
 class HelpDataCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterConfirm owner;
    HelpDataCallback(RegisterConfirm owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data, boolean suc) {
        owner.dismissLoading();
        if (data == null)
        	return;
        JSONObject jsonObject = null;
        if (data.toString().startsWith("{")) {
        	jsonObject = (JSONObject) data;
        }
        if (jsonObject == null)
        	return;

        // 解析反馈的数据
        String ret = jsonObject.getString("ret");
        String msg = jsonObject.getString("msg");
        if (ret == null)
        	return;
        if (ret.equals("0")) {
    	    String retStr = "request myattention ret : "+ret;
    	    Log.i("xxx", retStr);

		    // The success toast appears as soon as ret is "0", before the data object is read.
		    Toast.makeText(owner, "登记成功!", Toast.LENGTH_SHORT).show();

			/*取反馈数据*/
		    JSONObject dataObject = jsonObject.getJSONObject("data");
			owner.maintainHelpArray = dataObject.getJSONArray("helpMaintain");
			owner.repairHelpArray = dataObject.getJSONArray("helpRepair");
		 	// A missing or empty array skips its loop and leaves the matching map as it was.
		 	if (owner.maintainHelpArray != null && owner.maintainHelpArray.size() > 0) {
		 		for (int i = 0; i < owner.maintainHelpArray.size(); i ++) {
		 			JSONObject object = owner.maintainHelpArray.getJSONObject(i);
		 			String appointmentDate = object.getString("date");
				    JSONArray times = object.getJSONArray("times");
				    // Writing into the shared static maps makes these times visible to
				    // RegisterFragment's wheels without any call on a fragment instance.
				    RegisterFragment.maintainTimes.put(appointmentDate, times);
		 		}
		 	}
		 	if (owner.repairHelpArray != null && owner.repairHelpArray.size() > 0) {
		 		for (int i = 0; i < owner.repairHelpArray.size(); i ++) {
		 			JSONObject object = owner.repairHelpArray.getJSONObject(i);
		 			String appointmentDate = object.getString("date");
				    JSONArray times = object.getJSONArray("times");
				    RegisterFragment.repairTimes.put(appointmentDate, times);
		 		}
		 	}
		 	/*成功后结束注册确认界面服务*/
            owner.finish();
        } else if (ret.equals("1")) {
    	    Toast.makeText(owner, msg, Toast.LENGTH_SHORT).show();
        }
    }
 }
