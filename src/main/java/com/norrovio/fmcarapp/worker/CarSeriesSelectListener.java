/*
 * Keeps RegisterConfirm.carSeriesId in step with the series spinner. The prompt row clears it, and
 * row n takes its id from seriesList entry n - 1, because seriesList lacks the prompt that
 * seriesNames starts with.
 */
package com.norrovio.fmcarapp.worker;

import android.view.View;
import android.widget.AdapterView;

import com.norrovio.fmcarapp.R;

import java.util.Map;

/**
 * 车系选择响应处理
 *
 */
class CarSeriesSelectListener implements AdapterView.OnItemSelectedListener {
    final RegisterConfirm owner;

    CarSeriesSelectListener(RegisterConfirm owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only the spinner with id visitselectcartype is handled; selections from other views
        // change nothing.
        switch (parent.getId()) {
        case R.id.visitselectcartype:
    	    if (pos == 0) {
                owner.carSeriesId = null;
    		    break;
    	    }
    	    Map<String, String> map = owner.seriesList.get(pos - 1);
            owner.carSeriesId = map.get("carSeriesId");
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
