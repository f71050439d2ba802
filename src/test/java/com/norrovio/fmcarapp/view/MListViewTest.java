/*
 * Drives MListView's pull-to-refresh header and load-more footer. Touches are fed straight to
 * onTouchEvent, and the main looper is idled after each so posted work such as header updates runs
 * before the asserts. The load listener appends "refresh" or "more" to calls, so each test checks
 * exactly which callbacks fired.
 */
package com.norrovio.fmcarapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

@RunWith(RobolectricTestRunner.class)
public class MListViewTest {
	private MListView listView;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new MListView(activity);
		listView.setLoadListener(new MListView.OnLoadListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(listView);
		// Idling lets the list lay itself out inside the activity before any touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		// Calling onTouchEvent directly skips touch dispatch and interception, so each event
		// reaches the list's own drag handling.
		listView.onTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String hint(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void pullingTheHeaderPastItsHeightRefreshes() {
		// The test needs a positive trigger height; with 0, the pull distances below would not
		// mean anything.
		int trigger = listView.headerTriggerHeight;
		assertTrue(trigger > 0);
		touch(MotionEvent.ACTION_DOWN, 10);
		// The pull goes to 2.5 times the trigger height, and a second move keeps it past the
		// trigger before release.
		touch(MotionEvent.ACTION_MOVE, 10 + trigger * 2.5f);
		touch(MotionEvent.ACTION_MOVE, 20 + trigger * 2.5f);
		assertEquals("松开刷新数据", hint(listView.getHeader(), R.id.xlistview_header_hint_textview));
		// Releasing past the trigger fires onRefresh once and leaves the header in its loading
		// state.
		touch(MotionEvent.ACTION_UP, 20 + trigger * 2.5f);

		assertEquals("[refresh]", calls.toString());
		assertEquals("正在加载...", hint(listView.getHeader(), R.id.xlistview_header_hint_textview));
	}

	@Test
	public void aShortPullSnapsBackWithoutRefreshing() {
		touch(MotionEvent.ACTION_DOWN, 10);
		// A pull of half the trigger height is released with no callback, and the header returns
		// to its normal hint.
		touch(MotionEvent.ACTION_MOVE, 10 + listView.headerTriggerHeight / 2);
		touch(MotionEvent.ACTION_UP, 10 + listView.headerTriggerHeight / 2);
		assertTrue(calls.isEmpty());
		assertEquals("下拉刷新", hint(listView.getHeader(), R.id.xlistview_header_hint_textview));
	}

	@Test
	public void theFooterLoadsMoreOnlyWhileLoadingIsEnabled() {
		XListViewFooter footer = listView.getFooterView();
		// Load-more is off by default, so a tap on the footer reaches no listener.
		footer.performClick();
		assertTrue(calls.isEmpty());

		listView.setPullLoadEnable(true);
		footer.performClick();
		assertEquals("[more]", calls.toString());
		// While loading, the progress bar is shown and the hint is hidden but keeps its space
		// (INVISIBLE).
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
		assertEquals(View.INVISIBLE, footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

		listView.stopLoadMore();
		assertEquals("查看更多", hint(footer, R.id.xlistview_footer_hint_textview));
		listView.setPullLoadEnable(false);
		// Turning loading off collapses the footer's content to zero height, not just hiding it.
		assertEquals(0, footer.findViewById(R.id.xlistview_footer_content).getLayoutParams().height);
	}
}
