/*
 * GridView whose height is measured under an AT_MOST spec of Integer.MAX_VALUE >> 2, so it grows
 * to fit every row. The shift keeps the size clear of MeasureSpec's two mode bits.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TimeGridView extends GridView {

	public TimeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public TimeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TimeGridView(Context context) {
		super(context);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
