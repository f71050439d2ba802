package com.norrovio.fmcarapp.slidmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * What a screen with a sliding menu offers: the view behind the content and the calls that open
 * and close it.
 */
public interface SlidingActivity {

	void setBehindContentViewId(int id);

	void setBehindContentView(View v);

	void setBehindContentView(View v, ViewGroup.LayoutParams params);

	SlidingMenu getSlidingMenu();

	/**
	 * Opens the menu on the side its mode sets.
	 */
	void showMenu();

	void showContent();

	void showSecondaryMenu();

	/**
	 * Closes an open menu, opens a closed one.
	 */
	void toggleSlidingMenu();

	void setSlidingEnabled(boolean b);
}
