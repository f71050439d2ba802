package com.norrovio.fmcarapp.slidmenu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A menu lying behind the screen's content. Opening it slides the content aside by the menu's
 * width, leaving behindOffset pixels of the content in sight; closing slides it back.
 */
public class SlidingMenu extends RelativeLayout {
	/** Menu on the left: the content slides to the right. */
	public static final int LEFT = 0;
	/** Menu on the right: the content slides to the left. */
	public static final int RIGHT = 1;

	/** A swipe opens the menu only when it starts near the content's edge. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A swipe anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** Swipes never open the menu. */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	OnOpenedListener openedListener;
	OnClosedListener closedListener;

	private final FrameLayout behind;
	private final CustomViewAbove above;
	private int behindOffset;
	private float fadeDegree;
	private int mode = LEFT;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behind = new FrameLayout(context);
		// Added first, so the behind frame is drawn beneath the content layer.
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		above = new CustomViewAbove(context, this);
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The listener turns page changes into the opened and closed callbacks.
		above.setOnPageChangeListener(new MenuPageListener(this));
	}

	public void setContent(View view) {
		above.setContent(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void showMenu(boolean animate) {
		// Only RIGHT opens to the right; any other mode opens to the left.
		above.setCurrentItem(mode == RIGHT ? CustomViewAbove.PAGE_RIGHT : CustomViewAbove.PAGE_LEFT,
				animate);
	}

	public void showSecondaryMenu(boolean animate) {
		// Always the right-hand page, whatever the mode.
		above.setCurrentItem(CustomViewAbove.PAGE_RIGHT, animate);
	}

	public void showContent(boolean animate) {
		above.setCurrentItem(CustomViewAbove.PAGE_CONTENT, animate);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		// True from the moment an open starts, since currentPage changes before the slide ends.
		return above.currentPage != CustomViewAbove.PAGE_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return above.currentPage == CustomViewAbove.PAGE_RIGHT;
	}

	public void setOnMenuOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnMenuClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/**
	 * How much of the content stays in sight while the menu is open.
	 */
	public void setBehindOffsetRes(int resId) {
		// The menu's width is the view's width less this: 60 px on a 480 px view leaves 420 px.
		behindOffset = getResources().getDimensionPixelSize(resId);
		fitBehindToOffset();
	}

	public void setTouchModeAbove(int touchMode) {
		// Takes one of the TOUCHMODE_ values.
		above.touchMode = touchMode;
	}

	public void setShadowDrawable(int resId) {
		above.shadow = getResources().getDrawable(resId);
		above.invalidate();
	}

	/**
	 * 0 leaves the menu as it is; 1 makes it fade out fully as the content closes over it.
	 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setMode(int mode) {
		this.mode = mode;
		// The content's open page follows the mode, so swipes and the shadow face the menu.
		above.menuPage = mode == RIGHT ? CustomViewAbove.PAGE_RIGHT : CustomViewAbove.PAGE_LEFT;
		fitBehindToOffset();
	}

	public void setSlidingEnabled(boolean enabled) {
		above.slidingEnabled = enabled;
	}

	int getBehindWidth() {
		// Zero before layout; clamped so an offset wider than the view never gives a negative
		// width.
		return Math.max(0, getWidth() - behindOffset);
	}

	/**
	 * openRatio runs from 0 (content in place) to 1 (menu fully open).
	 */
	void onContentScrolled(float openRatio) {
		// With fadeDegree 0.5 the menu is at alpha 0.5 when closed and 1 when fully open.
		behind.setAlpha(1 - fadeDegree * (1 - openRatio));
	}

	// The menu's own view only fills the part the sliding content uncovers.
	private void fitBehindToOffset() {
		// The padding sits on the side the open content still covers: the right for a left menu,
		// the left for a right one.
		behind.setPadding(mode == RIGHT ? behindOffset : 0, 0, mode == RIGHT ? 0 : behindOffset, 0);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		// Only the page is kept; the padding and mode come from the activity's setup again.
		state.page = above.currentPage;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The state must come from onSaveInstanceState above.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restored without a slide.
		above.setCurrentItem(saved.page, false);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int page;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read in the order written: the super state first, then the page.
			page = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(page);
		}
	}
}
