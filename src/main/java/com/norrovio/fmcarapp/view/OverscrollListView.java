/*
 * A ListView padded at top and bottom by a screen-high spacer, which tracks scroll position,
 * scroll state and fling velocity in package fields. Scroll-state changes, item selection,
 * trackball events and taps set scrollPending and post scrollRunnable through handler after
 * scrollDelay ms. The list is its own touch, scroll and item-selected listener, so a caller
 * setting any of those replaces this tracking. resetPosition brings the first adapter row back to
 * the top.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class OverscrollListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener {

	public interface OverscrollListener {

		public void onOverscroll();
	}

	private GestureDetector gestureDetector;
	private OverscrollListener listener;
	/**
	 * Static, so values set through the setters below apply to every instance.
	 */
	protected static float overscrollRatio = 4;
	protected static float overscrollDamping = 0.67f;
	public Handler handler = new Handler();
	/**
	 * Defaults that hold until resetPosition reads the real counts from the list.
	 */
	public int headerCount = 1;
	public int footerCount = 1;
	public int dividerHeight = 0;
	public int scrollDelay = 10;
	int firstVisible;
	int visibleCount;
	int lastVisible;
	int totalCount;
	int scrollState;
	boolean overscrollEnabled = true;
	boolean scrollPending = false;
	boolean flingActive = false;
	long lastFlingTime;
	boolean trackballActive = false;
	float flingVelocity;
	View spacerView;
	public Runnable scrollRunnable = new OverscrollRunnable(this);

	public OverscrollListView(Context context) {
		super(context);
		initView(context);
	}

	public OverscrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setOnOverscrollListener(OverscrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int index, int count, int total) {
		firstVisible = index;
		visibleCount = count;
		totalCount = total;
		// One past the last visible position: first visible 5 with 4 visible gives 9.
		lastVisible = index + count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;

		// Nothing is posted during a finger drag; once the list goes idle or starts flinging, the
		// runnable is queued.
		if (state != SCROLL_STATE_TOUCH_SCROLL) {
			scrollPending = true;
			handler.postDelayed(scrollRunnable, scrollDelay);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		scrollPending = true;
		handler.postDelayed(scrollRunnable, scrollDelay);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		scrollPending = true;
		handler.postDelayed(scrollRunnable, scrollDelay);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		trackballActive = true;
		scrollPending = true;
		handler.postDelayed(scrollRunnable, scrollDelay);

		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;//should be false so that the list can still handle click events, otherwise overrides them
	}

	/**
	 * Feeds the fling fields: a down clears them, a fling records velocity and time, and a tap
	 * marks a pending scroll with no fling.
	 */
	private class FlingGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			scrollPending = false;
			flingActive = false;
			flingVelocity = 0f;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
			scrollPending = true;
			flingActive = true;
			// Velocity is scaled down; for example, 2500 px/s becomes 100.
			flingVelocity = vY / 25;
			lastFlingTime = System.currentTimeMillis();
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			scrollPending = true;
			flingActive = false;
			flingVelocity = 0f;
			return false;
		}
	}

	private void initView(Context context) {
		// screen-high spacer used as both header and footer
		View spacerView = new View(context);
		spacerView.setMinimumHeight(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
		addHeaderView(spacerView, null, false);
		addFooterView(spacerView, null, false);

		gestureDetector = new GestureDetector(new FlingGestureListener());
		// Long press is off, so a held finger never produces onLongPress.
		gestureDetector.setIsLongpressEnabled(false);
		lastFlingTime = System.currentTimeMillis();

		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		this.setOnTouchListener(this);
		this.setOnScrollListener(this);
		this.setOnItemSelectedListener(this);
	}

	/**
	 * The counts are re-read here because headers or footers added later change where the first
	 * adapter row sits. setSelectionFromTop then puts that row at the top, below a gap the height
	 * of one divider.
	 */
	public void resetPosition() {
		headerCount = getHeaderViewsCount();
		footerCount = getFooterViewsCount();
		dividerHeight = this.getDividerHeight();

		firstVisible = 0;
		visibleCount = 0;
		lastVisible = 0;
		totalCount = 0;
		scrollState = 0;
		scrollPending = true;
		setSelectionFromTop(headerCount, dividerHeight);
	}

	public void setOverscrollEnabled(boolean overscrollEnabled) {
		this.overscrollEnabled = overscrollEnabled;
	}

	public void setOverscrollRatio(float overscrollRatio) {
		// Only magnitudes of at least 1.05 are accepted, with the sign dropped: -3 stores 3, and
		// 1.0 is ignored.
		if (Math.abs(overscrollRatio) >= 1.05f) {
			this.overscrollRatio = Math.abs(overscrollRatio);
		}
	}

	public void setOverscrollDamping(float overscrollDamping) {
		// Only magnitudes up to 0.75 are accepted: -0.5 stores 0.5, and 0.9 is ignored.
		if (Math.abs(overscrollDamping) <= 0.75f) {
			this.overscrollDamping = Math.abs(overscrollDamping);
		}
	}

}
