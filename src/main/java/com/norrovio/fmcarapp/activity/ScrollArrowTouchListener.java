/*
 * Recolours the left and right week arrows on each touch of the calendar's scroll view, according
 * to where it is scrolled. Returning false leaves the touch to the scroll view, so scrolling still
 * works.
 */
package com.norrovio.fmcarapp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norrovio.fmcarapp.R;

class ScrollArrowTouchListener implements View.OnTouchListener {
    final MaintenanceAppointment activity;

    ScrollArrowTouchListener(MaintenanceAppointment appointment) {
        this.activity = appointment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The cast and getChildAt(0) need a HorizontalScrollView that has at least one child.
        HorizontalScrollView scrollView = (HorizontalScrollView) v;
        int viewScrollX = scrollView.getChildAt(0).getMeasuredWidth();
        // End check with a 6-pixel margin: child width 1000, view width 400 and scrollX 596 give
        // 1002 ≥ 1000, so the right-end images are set.
        if (viewScrollX <= (v.getScrollX() + v.getWidth() + 6)) {
            activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_gray_xi);
            activity.rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);

        } else if (v.getScrollX() <= 3) {
            // scrollX of 3 or less counts as the left end.
            activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
            activity.rightWeekArrow.setImageResource(R.drawable.arrowright_gray_xi);
        } else {
            activity.leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
            activity.rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
        }
        return false;
    }
}
