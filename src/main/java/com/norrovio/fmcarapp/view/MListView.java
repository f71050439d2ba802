/*
 * A ListView with pull-down-to-refresh and pull-up-to-load-more. onTouchEvent turns finger
 * movement into header visible height or footer bottom margin, reduced by PULL_RESISTANCE. On
 * release it decides whether to start a refresh or a load through OnLoadListener. The reset
 * methods start the Scroller, and computeScroll applies its values frame by frame to the view
 * chosen by scrollTarget. The caller ends each operation with stopRefresh or stopLoadMore.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

@SuppressWarnings("deprecation")
public class MListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * 简单的OnScrollListener接口扩展，主要是为了增加一个回调方法，便于在scroll后通知外部
	 */
	public interface HeaderScrollListener extends OnScrollListener {
		/**
		 * Called with the list itself as the argument, after each touch move that resizes the
		 * header and on each animation frame.
		 */
		void onHeaderScrolled(View headerView);
	}

	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener externalScrollListener; // user's scroll listener
	private XListViewHeader header;
	RelativeLayout headerContent;
	private TextView headerTime;
	private LinearLayout headerTimeContainer;
	private TextView headerHint;
	/**
	 * Header visible height above which a release starts a refresh; it is package-visible and read
	 * by both the touch and the reset logic.
	 */
	int headerTriggerHeight;
	private ProgressBar headerProgress;
	private XListViewFooter footer;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean loading;
	private boolean refreshing = false;
	private boolean footerAdded = false;
	/**
	 * Item count from the last onScroll, including header and footer rows, so the last visible
	 * position equals totalItemCount - 1 when the final row is on screen.
	 */
	private int totalItemCount;
	private int scrollTarget;
	private static final int TARGET_HEADER = 0;
	private static final int TARGET_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	private static final float PULL_RESISTANCE = 1.8f;
	private static final int FOOTER_TRIGGER_DISTANCE = 50;

	private OnLoadListener loadListener;

	public MListView(Context context) {
		super(context);
		initView(context);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setHeaderHint(String hint) {
		headerHint.setText(hint);
	}

	public void hideHeaderTime() {
		headerTimeContainer.setVisibility(View.GONE);
	}

	private void initView(Context context) {
		// init scroller
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The super call is needed because setOnScrollListener is overridden to store the external
		// listener; the list must receive the scroll events itself to keep totalItemCount current.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerHint = (TextView) header
				.findViewById(R.id.xlistview_header_hint_textview);

		headerTimeContainer = (LinearLayout) header
				.findViewById(R.id.ll_xlistview_header_time);

		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		headerProgress = (ProgressBar) header
				.findViewById(R.id.pb_top_mlistview);

		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);

		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new MListViewLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in before the adapter is set, since ListView wraps the adapter for
		// headers and footers inside setAdapter.
		initFooter();
		super.setAdapter(adapter);
	}

	/**
	 * Adds the footer now, once, for lists that add their own headers and footers before an
	 * adapter is set.
	 */
	public void initFooter() {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
	}

	/**
	 * Footer text until the footer's next state change.
	 */
	public void setFooterHint(String hint) {
		footer.setHint(hint);
	}

	public void setHeaderContent(View headerContent) {
		header.addHeaderContent(headerContent);
	}

	public XListViewHeader getHeader() {
		return header != null ? header : null;
	}

	public XListViewFooter getFooterView() {
		return footer;
	}

	public RelativeLayout getHeaderContent() {
		return headerContent != null ? headerContent : null;
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hideContent();
			footer.setOnClickListener(null);
		} else {
			// Enabling clears any leftover loading flag, so the next release past the trigger
			// distance can start a load.
			loading = false;
			footer.showContent();
			footer.setState(0); // normal
			footer.setOnClickListener(new MListViewClickListener(this));
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(0); // normal
		}
	}

	public void setHeaderTime(String time) {
		headerTime.setText(time);
	}

	private void notifyHeaderScrolled() {
		if (externalScrollListener instanceof HeaderScrollListener) {
			((HeaderScrollListener) externalScrollListener)
					.onHeaderScrolled(this);
		}
	}

	/**
	 * delta is already divided by PULL_RESISTANCE and is negative when the finger moves back up.
	 * While refreshing, the header keeps its state as it is dragged. setSelection(0) keeps the
	 * list pinned to its top as the header grows.
	 */
	private void updateHeaderHeight(float delta) {
		header.setVisibleHeight((int) delta + header.getVisibleHeight());

		if (pullRefreshEnabled && !refreshing) {
			if (header.getVisibleHeight() > headerTriggerHeight) {
				header.setState(1); // ready
			} else {
				header.setState(0); // normal
			}
		}
		setSelection(0);
	}

	/**
	 * Animates the header to 0, or to headerTriggerHeight while refreshing. Example with height
	 * 200 and trigger 120: when refreshing it scrolls by -80 to 120; when not refreshing it
	 * scrolls by -200 to 0.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerTriggerHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && height > headerTriggerHeight) {
			finalHeight = headerTriggerHeight;
		}

		scrollTarget = TARGET_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * delta arrives as -deltaY / PULL_RESISTANCE, so a 90 px upward drag adds 50 to the margin.
	 * Past FOOTER_TRIGGER_DISTANCE the footer shows ready.
	 */
	private void updateFooterHeight(float delta) {
		int bottomMargin = footer.getBottomMargin() + (int) delta;

		if (pullLoadEnabled && !loading) {
			if (bottomMargin > FOOTER_TRIGGER_DISTANCE) {
				footer.setState(1); // ready
			} else {
				footer.setState(0); // normal
			}
		}

		footer.setBottomMargin(bottomMargin);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = TARGET_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Sets loading before the callback runs, so updateFooterHeight leaves the footer state alone
	 * until stopLoadMore.
	 */
	final void startLoadMore() {
		loading = true;
		footer.setState(2); // loading
		if (loadListener != null) {
			loadListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is in progress; seeding here covers a move that arrives without a
		// preceding ACTION_DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header gets the drag when the list is at its top and either the header is
			// already open or the finger moves down; the same test on the last row sends the drag
			// to the footer. Example: a 36 px downward move grows the header by 20.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / PULL_RESISTANCE);
				notifyHeaderScrolled();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / PULL_RESISTANCE);
			}
			break;
		// Every action other than down and move, including up and cancel, ends the gesture.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled
						&& header.getVisibleHeight() > headerTriggerHeight) {
					refreshing = true;
					header.setState(2); // refreshing
					if (loadListener != null) {
						loadListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled
						&& footer.getBottomMargin() > FOOTER_TRIGGER_DISTANCE) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// On each frame while the Scroller runs, this moves the header or footer according to
		// scrollTarget and schedules another frame. notifyHeaderScrolled also fires during footer
		// animation.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == TARGET_HEADER) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyHeaderScrolled();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		externalScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void setLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public interface OnLoadListener {
		void onRefresh();

		void onLoadMore();
	}
}
