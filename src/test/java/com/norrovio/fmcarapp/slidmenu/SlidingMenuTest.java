/*
 * Drives the sliding menu through SlidingActivityDelegate on a plain Activity: toggling and the
 * back key, an edge swipe and a tap on the content, and restoring the open state from a saved
 * bundle. startMenu wires the menu in an activity's order: onCreate, then the content and behind
 * views and the listeners, then onPostCreate. Every listener call is appended to calls so each
 * test can check the exact open/close sequence.
 */
package com.norrovio.fmcarapp.slidmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
	/**
	 * Per test instance, so it starts empty in every test; the tests expect "[opened, closed]".
	 */
	private final List<String> calls = new ArrayList<String>();

	private SlidingActivityDelegate startMenu(Bundle saved) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingActivityDelegate delegate = new SlidingActivityDelegate(activity);
		delegate.onCreate(saved);
		TextView content = new TextView(activity);
		activity.setContentView(content);
		delegate.registerAboveContentView(content, null);
		delegate.setBehindContentView(new TextView(activity), null);
		SlidingMenu menu = delegate.getSlidingMenu();
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setOnMenuOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				calls.add("opened");
			}
		});
		menu.setOnMenuClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				calls.add("closed");
			}
		});
		// The same bundle goes to onCreate and onPostCreate; a non-null one carries the open state
		// restored in the last test.
		delegate.onPostCreate(saved);
		// Idling the looper lets posted work run, such as layout, so the menu has a width before
		// the tests touch it.
		shadowOf(Looper.getMainLooper()).idle();
		return delegate;
	}

	private void touch(SlidingMenu menu, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y stays at 200 for every event; only x varies.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 200, 0);
		menu.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void toggleOpensTheMenuAndBackClosesIt() {
		SlidingActivityDelegate delegate = startMenu(null);
		SlidingMenu menu = delegate.getSlidingMenu();
		assertFalse(menu.isMenuShowing());

		delegate.toggleSlidingMenu();
		assertTrue(menu.isMenuShowing());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertTrue(delegate.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertFalse(menu.isMenuShowing());
		// With the menu already closed, back is not consumed and returns false, leaving the key to
		// the activity.
		assertFalse(delegate.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("[opened, closed]", calls.toString());
	}

	@Test
	public void aSwipeFromTheEdgeOpensAndATapOnTheContentCloses() {
		SlidingMenu menu = startMenu(null).getSlidingMenu();
		// The press starts at x 5, at the left edge, and the finger moves right to 150 and lifts
		// at 200.
		touch(menu, MotionEvent.ACTION_DOWN, 5);
		touch(menu, MotionEvent.ACTION_MOVE, 150);
		touch(menu, MotionEvent.ACTION_UP, 200);
		assertTrue(menu.isMenuShowing());

		// Ten pixels inside the right edge, over the content that stays visible beside the open
		// menu.
		float onContent = menu.getWidth() - 10;
		touch(menu, MotionEvent.ACTION_DOWN, onContent);
		touch(menu, MotionEvent.ACTION_UP, onContent);
		assertFalse(menu.isMenuShowing());
		assertEquals("[opened, closed]", calls.toString());
	}

	@Test
	public void anOpenMenuIsRestoredAfterTheActivityIsRecreated() {
		SlidingActivityDelegate delegate = startMenu(null);
		delegate.showMenu();
		Bundle saved = new Bundle();
		// The bundle saved from the open menu is fed to a newly built menu as if the activity had
		// been recreated.
		delegate.onSaveInstanceState(saved);

		assertTrue(startMenu(saved).getSlidingMenu().isMenuShowing());
	}
}
