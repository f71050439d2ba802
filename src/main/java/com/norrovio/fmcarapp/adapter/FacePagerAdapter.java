package com.norrovio.fmcarapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages of the emoji panel: each page is one of the given views, shown as it is.
 */
public class FacePagerAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public FacePagerAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its own view, so an identity check is enough.
		return arg0 == arg1;
	}

	/**
	 * The view is removed from the pager but kept in the list, so instantiateItem can add it back.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pageViews.get(arg1));
		return pageViews.get(arg1);
	}
}
