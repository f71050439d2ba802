/*
 * Handles the server reply to a car-series query for RegisterConfirm. It hides the loading
 * indicator and reads the ret code. On ret "0" it fills owner.seriesNames and owner.seriesList
 * side by side, binds a new ArrayAdapter over seriesNames to carTypeSpinner, and selects the row
 * whose id matches owner.carSeriesId. On ret "1" the server's msg is shown. A null reply, or one
 * whose text does not start with "{", ends quietly. seriesNames starts with a prompt row and
 * seriesList does not, so spinner row n maps to seriesList entry n - 1, which
 * CarSeriesSelectListener relies on.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询车系信息回调处理
 *
 */
class CarSeriesCallback implements BaseActivity.ResultCallback<Object> {
    final RegisterConfirm owner;

    CarSeriesCallback(RegisterConfirm owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object data, boolean suc) {
        int i;
        // Runs before any check, so the indicator is hidden even when the reply is null or
        // unusable.
        owner.dismissLoading();
        if (data == null)
        	return;
        JSONObject jsonObject = null;
        // Only a reply whose string form starts with "{" is cast to a JSONObject; anything else is
        // dropped by the null check below.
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

		    JSONArray dataObjects = jsonObject.getJSONArray("data");
            // The prompt goes in before the series, which keeps seriesNames exactly one longer
            // than seriesList.
            owner.seriesNames.add("请选择车系:");
            int pos = 0;
            for (i = 0; i < dataObjects.size(); i ++) {
        	    JSONObject object2 = dataObjects.getJSONObject(i);
        	    String carSeriesId = object2.getString("seriesId");
        	    String carSeriesName = object2.getString("seriesName");
        	    owner.seriesNames.add(carSeriesName);
                Map<String, String> map = new HashMap<String, String>();
                // The series at index i is spinner row i + 1, after the prompt. If nothing
                // matches, pos stays 0, the prompt.
                if (carSeriesId.equals(owner.carSeriesId)) {
                    pos = i + 1;
                }
        	    Log.i("xxx", ">>>>carSeriesId1 : "+carSeriesId);
                map.put("carSeriesId", carSeriesId);
                map.put("carSeriesName", carSeriesName);
                owner.seriesList.add(map);
		    }
            Log.i("xxx", ">>>>user carSeriesId : "+owner.carSeriesId);
            // 设置适配器数据并显示
            owner.carTypeAdapter = new ArrayAdapter<String>(owner, android.R.layout.simple_spinner_item, owner.seriesNames);
            owner.carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            owner.carTypeSpinner.setAdapter(owner.carTypeAdapter);
			owner.carTypeSpinner.setSelection(pos);
        } else if (ret.equals("1")) {
    	    Toast.makeText(owner, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
