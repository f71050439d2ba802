/*
 * Reacts to the gender radio buttons on the profile screen. The chosen button's text turns orange
 * and the other turns grey, and activity.gender becomes M or F. The new value is logged together
 * with YouwoApplication.gender.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.RadioGroup;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.Logger;

/** 男女选项按钮点击事件 */
class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final MyInfoActivity activity;

	GenderCheckedChangeListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_sex_gg_myinfo:
			activity.maleButton.setTextColor(activity.getResources().getColor(
					R.color.orange));
			activity.femaleButton.setTextColor(activity.getResources().getColor(
					R.color.gray));
			activity.gender = "M";
			Logger.debug("MyInfoActivity", activity.gender + "gender1" + YouwoApplication.gender
					+ "application.gender");
			break;

		case R.id.rb_sex_mm_myinfo:
			activity.femaleButton.setTextColor(activity.getResources().getColor(
					R.color.orange));
			activity.maleButton.setTextColor(activity.getResources().getColor(
					R.color.gray));
			activity.gender = "F";
			Logger.debug("MyInfoActivity", activity.gender + "gender2" + YouwoApplication.gender
					+ "application.gender");
			break;

		// Any other checked id, including -1 when the group is cleared, changes nothing.
		default:
			break;
		}
	}
}
