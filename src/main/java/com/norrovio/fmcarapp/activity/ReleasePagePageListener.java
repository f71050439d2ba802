/*
 * Keeps the face pager, its dot indicators and faceGroupIndex in step as pages change; landing on
 * the first or last page moves the pager one page inward.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;

class ReleasePagePageListener implements ViewPager.OnPageChangeListener {

	final ReleasePageActivity activity;

	ReleasePagePageListener(ReleasePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// faceGroupIndex is one less than the page, so page 1 gives group 0.
		activity.faceGroupIndex = position - 1;
		activity.highlightDot(position);
		// With five dots, page 0 jumps to page 1 and page 4 jumps to page 3, and the dot of the
		// target page is lit.
		if ((position == (activity.dotViews.size() - 1)) || position == 0) {
			if (position == 0) {
				activity.facePager.setCurrentItem(position + 1);
				((ImageView) activity.dotViews.get(1))
						.setBackgroundResource(R.drawable.face_cursor_hightlight);
			} else {
				activity.facePager.setCurrentItem(position - 1);
				((ImageView) activity.dotViews.get(position - 1))
						.setBackgroundResource(R.drawable.face_cursor_hightlight);
			}
		}
	}

}
