/*
 * Updates the two week arrow images from the horizontal scroll position on each touch event, and
 * returns false so the scroll view still handles the touch and scrolls.
 */
package com.norrovio.fmcarapp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norrovio.fmcarapp.R;

class RepairAppointmentScrollListener implements View.OnTouchListener {

	final RepairAppointmentActivity activity;

	RepairAppointmentScrollListener(RepairAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		HorizontalScrollView scrollView = (HorizontalScrollView) v;
		// offset is the distance left to the right edge, less 6 pixels of slack. With content 1000
		// wide, a view 400 wide and scrollX 600, offset is 994 - 1000 = -6, so the right-end
		// images are set.
		int offset = (scrollView.getChildAt(0).getMeasuredWidth() - 6)
				- (v.getScrollX() + v.getWidth());
		if (offset <= 0) {
			activity.toLeftWeekButton.setImageResource(R.drawable.arrowleft_gray_xi);
			activity.toRightWeekButton.setImageResource(R.drawable.arrowright_blue_xi);
		} else if (v.getScrollX() <= 3) {
			activity.toLeftWeekButton.setImageResource(R.drawable.arrowleft_blue_xi);
			activity.toRightWeekButton.setImageResource(R.drawable.arrowright_gray_xi);
		} else {
			activity.toLeftWeekButton.setImageResource(R.drawable.arrowleft_blue_xi);
			activity.toRightWeekButton.setImageResource(R.drawable.arrowright_blue_xi);
		}

		return false;
	}

}
