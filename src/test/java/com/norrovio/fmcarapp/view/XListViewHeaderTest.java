/*
 * Sets XListViewHeader's states directly and checks the hint text and spinner for each, then
 * checks that a negative visible height collapses the header to 0.
 */
package com.norrovio.fmcarapp.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

@RunWith(RobolectricTestRunner.class)
public class XListViewHeaderTest {

	@Test
	public void pullStatesShowTheirHintAndTheSpinnerOnlyWhileLoading() {
		XListViewHeader header = new XListViewHeader(RuntimeEnvironment.getApplication());
		TextView hint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		View spinner = header.findViewById(R.id.xlistview_header_progressbar);

		// The states go ready, loading, normal, so each step changes the hint. The spinner is
		// checked only during loading and after returning to normal.
		header.setState(XListViewHeader.STATE_READY);
		assertEquals("松开刷新数据", hint.getText().toString());
		header.setState(XListViewHeader.STATE_LOADING);
		assertEquals("正在加载...", hint.getText().toString());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		header.setState(XListViewHeader.STATE_NORMAL);
		assertEquals("下拉刷新", hint.getText().toString());
		assertEquals(View.INVISIBLE, spinner.getVisibility());
	}

	@Test
	public void aNegativeHeightCollapsesTheHeader() {
		XListViewHeader header = new XListViewHeader(RuntimeEnvironment.getApplication());
		// A negative height is clamped: the first child's layout height ends at 0, not -20.
		header.setVisibleHeight(-20);
		assertEquals(0, ((LinearLayout.LayoutParams) header.getChildAt(0).getLayoutParams()).height);
	}
}
