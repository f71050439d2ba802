/*
 * Keeps the face pager and its row of dot cursors in step. The first and last pages act as edges
 * that bounce the pager back to the nearest inner page.
 */
package com.norrovio.fmcarapp.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;

class FaceCursorPageListener implements ViewPager.OnPageChangeListener {
	
	final TrendCommentsActivity activity;

	FaceCursorPageListener(TrendCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// currentFacePage is one less than the pager position, so inner page 1 becomes face page
		// 0.
		activity.currentFacePage = position - 1;

		activity.highlightFaceDot(position);

		// With five cursors, selecting page 0 moves to page 1 and highlights cursor 1; selecting
		// page 4 moves to page 3 and highlights cursor 3.
		if (position == activity.faceCursors.size() - 1 || position == 0) {
			if (position == 0) {
				activity.faceViewPager.setCurrentItem(position + 1);
				ImageView cursor = (ImageView) activity.faceCursors.get(1);
				cursor.setBackgroundResource(R.drawable.face_cursor_hightlight);

			} else {
				activity.faceViewPager.setCurrentItem(position - 1);
				ImageView cursor = (ImageView) activity.faceCursors.get(position - 1);
				cursor.setBackgroundResource(R.drawable.face_cursor_hightlight);

			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

}
