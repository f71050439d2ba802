/*
 * Keeps Rescuer's static titlesView in step with the pager by selecting the tab at each newly
 * selected page index. The scroll callbacks do nothing.
 */
package com.norrovio.fmcarapp.worker;

import android.support.v4.view.ViewPager;

class RescuerPageChangeListener implements ViewPager.OnPageChangeListener {
    final Rescuer owner;

    RescuerPageChangeListener(Rescuer owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        Rescuer.titlesView.selectTab(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
