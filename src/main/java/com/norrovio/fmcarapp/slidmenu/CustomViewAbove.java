package com.norrovio.fmcarapp.slidmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The layer holding the screen's content above the menu. It has three pages: the left menu open
 * (0), the content in place (1) and the right menu open (2); a page is shown by scrolling the
 * content aside by the menu's width.
 */
public class CustomViewAbove extends ViewGroup {
	static final int PAGE_LEFT = 0;
	static final int PAGE_CONTENT = 1;
	static final int PAGE_RIGHT = 2;

	/**
	 * Length, in ms, of an animated page change.
	 */
	private static final int SCROLL_DURATION = 250;
	/** Width, in dp, of the edge strip where a swipe may start in TOUCHMODE_MARGIN. */
	private static final int MARGIN_DP = 48;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);
	}

	private final SlidingMenu menu;
	private final Scroller scroller;
	private final int touchSlop;
	private OnPageChangeListener pageListener;
	private View content;

	/**
	 * menuPage is the side the menu opens to; SlidingMenu.setMode keeps it in step with the mode.
	 */
	int currentPage = PAGE_CONTENT;
	int menuPage = PAGE_LEFT;
	int touchMode = SlidingMenu.TOUCHMODE_MARGIN;
	boolean slidingEnabled = true;
	Drawable shadow;

	private float downX;
	private float downY;
	private boolean swipeAllowed;

	CustomViewAbove(Context context, SlidingMenu menu) {
		super(context);
		this.menu = menu;
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	void setOnPageChangeListener(OnPageChangeListener listener) {
		pageListener = listener;
	}

	void setContent(View view) {
		// The layer holds one child: the old content leaves before the new one is added.
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	/**
	 * The page is taken at once, and the listener told, while the content may still be sliding
	 * there.
	 */
	void setCurrentItem(int page, boolean animate) {
		// Taken before currentPage is overwritten, so choosing the page already current tells no
		// one.
		boolean changed = page != currentPage;
		currentPage = page;
		int target = pageScrollX(page);
		// Without a width the target is not known yet, so the scroll jumps; onLayout moves it
		// again once sized.
		if (animate && getWidth() > 0) {
			scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SCROLL_DURATION);
			invalidate();
		} else {
			// A slide in flight is stopped, or computeScroll would drag the content away from the
			// target.
			scroller.abortAnimation();
			scrollTo(target, 0);
		}
		if (changed && pageListener != null) {
			pageListener.onPageSelected(page);
		}
	}

	private int pageScrollX(int page) {
		if (page == PAGE_LEFT) {
			// A left menu pushes the content right, so scrollX goes negative: width 480 and
			// behindOffset 60 give -420.
			return -menu.getBehindWidth();
		}
		return page == PAGE_RIGHT ? menu.getBehindWidth() : 0;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps computeScroll being called each frame until the scroller finishes.
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = menu.getBehindWidth();
		// How far open, clamped to 1; a zero width gives 0 rather than a division by zero. l =
		// -210 with width 420 gives 0.5.
		float ratio = width == 0 ? 0 : Math.min(1f, Math.abs(l) / (float) width);
		menu.onContentScrolled(ratio);
		if (pageListener != null) {
			// During an animated change currentPage is already the target page.
			pageListener.onPageScrolled(currentPage, ratio, l);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (content != null) {
			content.layout(0, 0, r - l, b - t);
		}
		// A size change moves the open page's edge, so the content follows it.
		if (scroller.isFinished()) {
			scrollTo(pageScrollX(currentPage), 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadow.getIntrinsicWidth() > 0) {
			int w = shadow.getIntrinsicWidth();
			// The shadow lies just outside the content's edge facing the menu and scrolls with the
			// content.
			int left = menuPage == PAGE_LEFT ? -w : getWidth();
			shadow.setBounds(left, 0, left + w, getHeight());
			shadow.draw(canvas);
		}
	}

	// Where the content is in sight, in this view's coordinates.
	private boolean onContent(float x) {
		// The content is scrolled by scrollX, so it spans -scrollX up to width - scrollX; scrollX
		// -420 with width 480 puts it from 420 on.
		return x >= -getScrollX() && x < getWidth() - getScrollX();
	}

	/**
	 * With the menu open, a touch on the uncovered part belongs to the menu below.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && currentPage != PAGE_CONTENT
				&& !onContent(ev.getX())) {
			// Refusing the down leaves the whole gesture to the menu layer beneath.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Swipes may start anywhere unless the mode is none; margin mode narrows this next.
			swipeAllowed = touchMode != SlidingMenu.TOUCHMODE_NONE;
			if (touchMode == SlidingMenu.TOUCHMODE_MARGIN) {
				float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
				// At density 2 the strip is 96 px wide, on the left edge for a left menu and the
				// right edge for a right one.
				swipeAllowed = menuPage == PAGE_LEFT ? downX < margin : downX > getWidth() - margin;
			}
			// The open menu takes every touch on the content: a tap or a swipe back closes it.
			return currentPage != PAGE_CONTENT;
		case MotionEvent.ACTION_MOVE:
			// Taken over only past the touch slop and more sideways than up or down, so vertical
			// scrolling inside the content keeps working.
			float dx = ev.getX() - downX;
			return swipeAllowed && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY);
		default:
			return false;
		}
	}

	/**
	 * The page is chosen when the finger lifts: a swipe towards the menu's side opens it, a swipe
	 * back or a tap on the content closes it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Taking the down keeps the rest of the gesture coming here.
			return true;
		case MotionEvent.ACTION_UP:
			// Positive when the finger moved towards the menu's side.
			float towardsMenu = (ev.getX() - downX) * (menuPage == PAGE_LEFT ? 1 : -1);
			if (currentPage == PAGE_CONTENT) {
				if (swipeAllowed && towardsMenu > touchSlop) {
					setCurrentItem(menuPage, true);
				}
			} else if (towardsMenu <= touchSlop) {
				setCurrentItem(PAGE_CONTENT, true);
			}
			return true;
		default:
			// Moves are taken but do not move the content; it slides only when the finger lifts.
			return true;
		}
	}
}
