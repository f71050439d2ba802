/*
 * Keeps PreviewPicActivity's page counter in step with the ViewPager.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final PreviewPicActivity activity;

    PreviewPageChangeListener(PreviewPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // ViewPager positions start at 0 and the counter starts at 1, so selecting position 0
        // shows "1".
        activity.leftNumText.setText(String.valueOf(position + 1));
    }
}
