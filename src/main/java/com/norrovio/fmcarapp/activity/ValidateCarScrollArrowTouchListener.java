/*
 * On each touch of the horizontal scroll view, sets the two week-arrow images of
 * ValidateCarActivity according to whether the view is at its right end, at its left end or in
 * between.
 */
package com.norrovio.fmcarapp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norrovio.fmcarapp.R;

class ValidateCarScrollArrowTouchListener implements View.OnTouchListener {
	final ValidateCarActivity activity;

	ValidateCarScrollArrowTouchListener(ValidateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		HorizontalScrollView scrollView = (HorizontalScrollView) v;
		View child = scrollView.getChildAt(0);
		// The right end is reached when the content width is at most the scroll offset plus the
		// view width plus 6 px. For example, content 1000, width 400 and scrollX 596 gives 1002,
		// which counts as the end. This check runs first, so content that fits inside the view
		// counts as the right end.
		if (child.getMeasuredWidth() <= (scrollView.getScrollX() + scrollView.getWidth()) + 6) {
			activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_gray_xi);
			activity.rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
		} else if (v.getScrollX() <= 3) {
			activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
			activity.rightWeekArrow.setImageResource(R.drawable.arrowright_gray_xi);
		} else {
			activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
			activity.rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
		}
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
		return false;
	}

}
