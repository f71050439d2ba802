/*
 * Keeps LetterOtherActivity's face pager and its dot row in step, and moves the pager one page
 * inward whenever the first or last page is selected.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;

class FacePageChangeListener implements ViewPager.OnPageChangeListener {

    final LetterOtherActivity activity;
    FacePageChangeListener(LetterOtherActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position) {
        // currentFacePage is offset by one, so page 1 maps to 0.
        activity.currentFacePage = position - 1;
        activity.highlightFaceDot(position);
        // the first and last pages are padding; bounce back to the nearest real page
        if (position == activity.dotViews.size() - 1 || position == 0) {
            if (position == 0) {
                // Example: selecting page 0 moves to page 1 and highlights dot 1; with 5 dots,
                // selecting page 4 moves to page 3 and highlights dot 3.
                activity.facePager.setCurrentItem(position + 1);
                ((ImageView) activity.dotViews.get(1)).setBackgroundResource(
                        R.drawable.face_cursor_hightlight);
            } else {
                activity.facePager.setCurrentItem(position - 1);
                ((ImageView) activity.dotViews.get(position - 1)).setBackgroundResource(
                        R.drawable.face_cursor_hightlight);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}
