/*
 * Handles the car-info reply for RegisterFragment's confirm button, dismissing the progress dialog
 * before any check. On ret "0" it keeps the data object as owner.carInfo and starts
 * RegisterConfirm with that JSON and the form's values: date text, register type, plate, mileage,
 * service item, appointment date and time, and phone. ret "1" shows the server's msg and ret "2"
 * calls forceLogout; other codes, null replies and non-object replies do nothing.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONObject;

class RegisterSubmitCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterFragment owner;

    RegisterSubmitCallback(RegisterFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onResult(Object data, boolean suc) {
		owner.dismissProgressDialog();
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
    	    String retStr = "request myattention ret : "+ ret;
    	    Log.i("xxx", retStr);

			/*取反馈数据*/
		    JSONObject dataObject = jsonObject.getJSONObject("data");

		    owner.carInfo = dataObject;

		    Intent intent = new Intent(owner.getActivity(), RegisterConfirm.class);
		    if (owner.carInfo != null) {
			    // carInfo travels as a JSON string extra and is left out when the reply has no
			    // data object.
			    intent.putExtra("carInfo", owner.carInfo.toJSONString());
		    }
		    // registerType is "1" for storeRadio, "2" for appointmentRadio, and empty if neither
		    // is checked.
		    String registerType = "";
		    if (owner.storeRadio.isChecked()) {
		        registerType = "1";
		    } else if (owner.appointmentRadio.isChecked()) {
		        registerType = "2";
		    }
		    String registerItem = "";
		    // registerItem is "2" for maintainRadio and "1" for repairRadio; the repair check runs
		    // last, so it decides if both are checked.
		    if (owner.maintainRadio.isChecked()) {
		        registerItem = "2";
		    }
		    if (owner.repairRadio.isChecked()) {
		        registerItem = "1";
		    }
            // registerDate is the field's shown text, which for appointments holds date and time
            // joined by a space; appointmentDateStr and appointmentTimePart carry the two parts
            // separately.
            intent.putExtra("registerDate", owner.selectedDateView.getText().toString());
		    intent.putExtra("registerType", registerType);
		    Log.i("xxx", "carno : "+owner.plateEdit.getText().toString()+" , kmiles : "+owner.mileageEdit.getText().toString());
		    intent.putExtra("carno", owner.plateEdit.getText().toString());
		    intent.putExtra("kmiles", owner.mileageEdit.getText().toString());
		    intent.putExtra("registerItem", registerItem);
		    intent.putExtra("appointmentDateStr", owner.appointmentDate);
		    intent.putExtra("appointmentTimePart", owner.appointmentTime);
		    intent.putExtra("phone", owner.phoneEdit.getText().toString());
		    Logger.i(RegisterFragment.TAG, owner.phoneEdit.getText().toString());
		    owner.getActivity().startActivity(intent);
        } else if (ret.equals("1")) {
    	    Toast.makeText(owner.getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else if (ret.equals("2")) {
    	    owner.forceLogout();
        }
    }
}
