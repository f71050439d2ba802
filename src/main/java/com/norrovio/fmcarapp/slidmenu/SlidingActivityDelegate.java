package com.norrovio.fmcarapp.slidmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Does the work of a SlidingActivity for the activity it is given: keeps its content view and
 * behind view, moves the content into the SlidingMenu once onCreate is over, and saves and
 * restores whether the menu was open.
 */
public class SlidingActivityDelegate {
	private static final String KEY_MENU_OPEN = "slidingMenuOpen";
	private static final String KEY_SECONDARY_OPEN = "slidingMenuSecondaryOpen";

	private final Activity activity;
	SlidingMenu slidingMenu;
	private View aboveView;
	private View behindView;

	public SlidingActivityDelegate(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Must run before setBehindContentView, which puts the view into this menu.
		slidingMenu = new SlidingMenu(activity);
	}

	/**
	 * The content view set in onCreate is taken out of the window and put above the menu; the
	 * menu state saved before is restored once the views are in place.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		if (aboveView == null || behindView == null) {
			throw new IllegalStateException(
					"setContentView and setBehindContentView must both be called in onCreate");
		}
		// Whatever holds the content now takes the SlidingMenu in its place.
		ViewGroup window = (ViewGroup) aboveView.getParent();
		// Detached first, since a view that still has a parent cannot be added to the menu.
		window.removeView(aboveView);
		slidingMenu.setContent(aboveView);
		window.addView(slidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		boolean open = false;
		boolean secondary = false;
		if (savedInstanceState != null) {
			open = savedInstanceState.getBoolean(KEY_MENU_OPEN);
			secondary = savedInstanceState.getBoolean(KEY_SECONDARY_OPEN);
		}
		// Posted, so the restore runs after onPostCreate returns and not while the views are still
		// being added.
		new Handler().post(new MenuToggleTask(this, open, secondary));
	}

	/**
	 * Views of the behind layout are found here before they are attached to the window.
	 */
	public View findViewById(int id) {
		// Null before onCreate; afterwards the search covers both the behind view and the content.
		return slidingMenu != null ? slidingMenu.findViewById(id) : null;
	}

	public void onSaveInstanceState(Bundle outState) {
		// isMenuShowing is true for either side; the second flag tells which side it was.
		outState.putBoolean(KEY_MENU_OPEN, slidingMenu.isMenuShowing());
		outState.putBoolean(KEY_SECONDARY_OPEN, slidingMenu.isSecondaryMenuShowing());
	}

	public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
		aboveView = v;
	}

	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		behindView = v;
		// Replaces any behind view set before.
		slidingMenu.setMenu(v);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu(true);
	}

	public void showContent() {
		slidingMenu.showContent(true);
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu(true);
	}

	public void toggleSlidingMenu() {
		slidingMenu.toggle(true);
	}

	public void setSlidingEnabled(boolean b) {
		slidingMenu.setSlidingEnabled(b);
	}

	/**
	 * Back closes an open menu; any other key, or back with the menu closed, is left to the
	 * activity.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			// True tells the activity that back was used up closing the menu.
			return true;
		}
		return false;
	}
}
