/*
 * Keeps the face pager and its dot row in step for EventCommentsActivity. Each page selection sets
 * currentFacePage to index minus one and highlights the matching dot.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;

class EventCommentsPageListener implements ViewPager.OnPageChangeListener {

    final EventCommentsActivity activity;

    EventCommentsPageListener(EventCommentsActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(final int index) {
      activity.currentFacePage = index - 1;
      activity.highlightFaceDot(index);
      // The first and last pages act as edges. Selecting page 0 moves to page 1, and with 5 dots
      // selecting page 4 moves to page 3; the neighbour's dot is highlighted and setCurrentItem
      // fires onPageSelected again for it.
      if (index == activity.faceDotViews.size() - 1 || index == 0) {
        if (index == 0) {
          activity.facePager.setCurrentItem(index + 1);
          ((ImageView) activity.faceDotViews.get(1))
              .setBackgroundResource(R.drawable.face_cursor_hightlight);
        } else {
          activity.facePager.setCurrentItem(index - 1);
          ((ImageView) activity.faceDotViews.get(index - 1))
              .setBackgroundResource(R.drawable.face_cursor_hightlight);
        }
      }
    }
  }
