/*
 * Mirrors the gender radio group into RegisterConfirm. The checked button turns orange and the
 * other turns gray, and owner.gender becomes "M" for radioButton1 or "F" for radioButton2. Any
 * other id leaves colors and gender unchanged.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.RadioGroup;

import com.norrovio.fmcarapp.R;

/**
 * 性别改变响应处理
 *
 */
class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterConfirm owner;

    GenderChangeListener(RegisterConfirm owner) {
    	this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
    	switch (id) {
    	case R.id.radioButton1:
    		owner.maleRadio.setTextColor(owner.getResources().getColor(R.color.orange));
    		owner.femaleRadio.setTextColor(owner.getResources().getColor(R.color.gray));
    		owner.gender = "M";
    		break;
    	case R.id.radioButton2:
    		owner.femaleRadio.setTextColor(owner.getResources().getColor(R.color.orange));
    		owner.maleRadio.setTextColor(owner.getResources().getColor(R.color.gray));
    		owner.gender = "F";
    		break;
    	}
    }
}
